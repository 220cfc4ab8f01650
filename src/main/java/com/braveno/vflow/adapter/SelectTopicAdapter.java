/*
 * Shows a flat list of SelectBean rows, split into up to three sections by header rows, and allows
 * at most five selected rows per section. Rows whose title contains the header marker are bound as
 * headers, and binding a header records its position in a shared field. Content rows use those
 * positions to recount each section's selected rows and to decide which section a click belongs
 * to. A section's bounds exist only once its header has been bound, so rows below an unbound
 * header count toward an earlier bound section, or toward none.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.SelectBean;
import com.braveno.vflow.view.ToastMaker;

import java.util.List;

public class SelectTopicAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder only compares against TITLE,
     * so any two distinct values would work.
     */
    private final int TITLE = 99;
    private final int CONTENT = 100;
    private List<SelectBean> list;
    /**
     * Selected-row counts for sections one, two and three, rebuilt from the beans on each content
     * bind and adjusted by clicks.
     */
    private int selectOne = 0;
    private int selectTwo = 0;
    private int selectThree = 0;
    /**
     * Adapter positions of the three header rows, set only when that header is bound; -1 means not
     * yet bound, which countSelected treats as an empty section.
     */
    private int mTitleOnePosition = -1;
    private int mTitleTwoPosition = -1;
    private int mTitleThreePosition = -1;

    public SelectTopicAdapter(Context context, List<SelectBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TITLE) {
            viewHolder = new TitleHolder(LayoutInflater.from(context).inflate(R.layout.select_title_text, null));
        } else {
            viewHolder = new LabelHolder(LayoutInflater.from(context).inflate(R.layout.select_countent_time, null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TITLE) {
            ((TitleHolder) holder).setData(position);
        } else {
            ((LabelHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Counts selected rows strictly between from and to, so a header at 4 with to at 10 checks
     * rows 5 through 9; a negative from, meaning an unbound header, gives 0.
     */
    private int countSelected(int from, int to) {
        int count = 0;
        if (from < 0) {
            return 0;
        }
        for (int i = from + 1; i < to; i++) {
            if (list.get(i).isSelect()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Any title containing the marker becomes a header row, but TitleHolder shows text only
        // for the three exact marker titles and hides it for any other.
        if (list.get(position).getTitle().contains("标题")) {
            return TITLE;
        } else {
            return CONTENT;
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        private final TextView adapterTitle;

        public TitleHolder(View inflate) {
            super(inflate);
            adapterTitle = inflate.findViewById(R.id.title_text);
        }

        /**
         * Binding a header records its position as a side effect, which is what lets the content
         * rows below it find their section.
         */
        public void setData(int position) {
            adapterTitle.setVisibility(View.VISIBLE);
            switch (list.get(position).getTitle()) {
                case "标题1":
                    mTitleOnePosition = position;
                    adapterTitle.setText("产品");
                    break;
                case "标题2":
                    mTitleTwoPosition = position;
                    adapterTitle.setText("话题");
                    break;
                case "标题3":
                    mTitleThreePosition = position;
                    adapterTitle.setText("圈子");
                    break;
                default:
                    adapterTitle.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private class LabelHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public LabelHolder(View inflate) {
            super(inflate);
            textView = inflate.findViewById(R.id.select_text);
        }

        public void setData(int position) {
            textView.setText(list.get(position).getTitle());
            textView.setSelected(list.get(position).isSelect());
            // Each counter is recounted from the list, covering only the rows between its title
            // and the next bound title.
            int end = list.size();
            // Sections are counted from the bottom up so that each later header's position can
            // bound the section above it; headers at 0, 6 and 12 in 20 rows give section three
            // rows 13-19, section two rows 7-11 and section one rows 1-5.
            selectThree = countSelected(mTitleThreePosition, end);
            if (mTitleThreePosition >= 0) {
                end = mTitleThreePosition;
            }
            selectTwo = countSelected(mTitleTwoPosition, end);
            if (mTitleTwoPosition >= 0) {
                end = mTitleTwoPosition;
            }
            selectOne = countSelected(mTitleOnePosition, end);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sections are tested from the last header upward, so a row is charged to the
                    // nearest bound header above it.
                    if (mTitleThreePosition >= 0 && position > mTitleThreePosition) {
                        // A selected row's count is dropped first, so deselecting always passes
                        // the under-five check; with five selected, clicking a selected row leaves
                        // four and clears it, while clicking an unselected row keeps five and
                        // shows the limit toast.
                        if (list.get(position).isSelect()) {
                            selectThree--;
                        }
                        if (selectThree < 5) {
                            if (textView.isSelected()) {
                                textView.setSelected(false);
                                list.get(position).setSelect(false);
                            } else {
                                selectThree++;
                                textView.setSelected(true);
                                list.get(position).setSelect(true);
                            }
                        } else {
                            ToastMaker.show("最多只能选择5个");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // Returning here stops the row from also matching an earlier section's
                        // header test, which its position would satisfy as well.
                        return;
                    }
                    if (mTitleTwoPosition >= 0 && position > mTitleTwoPosition) {
                        if (list.get(position).isSelect()) {
                            selectTwo--;
                        }
                        if (selectTwo < 5) {
                            if (textView.isSelected()) {
                                textView.setSelected(false);
                                list.get(position).setSelect(false);
                            } else {
                                selectTwo++;
                                textView.setSelected(true);
                                list.get(position).setSelect(true);
                            }
                        } else {
                            ToastMaker.show("最多只能选择5个");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The first section falls through to the shared tracking call instead of
                    // returning; a row above every bound header changes nothing and is only
                    // tracked.
                    if (mTitleOnePosition >= 0 && position > mTitleOnePosition) {
                        if (list.get(position).isSelect()) {
                            selectOne--;
                        }
                        if (selectOne < 5) {
                            if (textView.isSelected()) {
                                textView.setSelected(false);
                                list.get(position).setSelect(false);
                            } else {
                                selectOne++;
                                textView.setSelected(true);
                                list.get(position).setSelect(true);
                            }
                        } else {
                            ToastMaker.show("最多只能选择5个");
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
