/*
 * Binds each DraftBean into a swipeable draft_box_item row: a thumbnail from the draft's first
 * stored picture, the title, the body and the save date. Release, edit, row and delete taps are
 * registered as child clicks for the base adapter's listener, while tapping the body's expand area
 * opens ReleaseArticleActivity with the whole draft so it can be edited.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.expandabletextviewlibrary.ExpandableTextView;
import com.gyf.immersionbar.expandabletextviewlibrary.app.StatusType;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.braveno.utils.JsonUtil;
import com.braveno.utils.ListUtils;
import com.braveno.utils.ScreenUtils;
import com.braveno.utils.TimeUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.ReleaseArticleActivity;
import com.braveno.vflow.bean.DraftBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;

import java.util.List;

/**
 * 草稿箱
 */
public class DraftBoxAdapter extends BaseQuickAdapter<DraftBean, BaseViewHolder> {

    private int mType;
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public DraftBoxAdapter(Context context, int type) {
        super(R.layout.draft_box_item);
        mType = type;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DraftBean item) {
        holder.addOnClickListener(R.id.release_but).addOnClickListener(R.id.edit).addOnClickListener(R.id.layout)
                .addOnClickListener(R.id.delect);
        ExpandableTextView draftContent = holder.getView(R.id.draft_content);
        ExpandableTextView draftTitle = holder.getView(R.id.draft_title);
        SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.swipe_menu);


        // The picture list is stored as a JSON string. When it is present, the thumbnail is shown
        // and the body has no left padding; when it is absent, the thumbnail is GONE and the body
        // gets 16 dp of left padding to keep its indent.
        if (StringUtil.isNotEmpty(item.getPicList())) {
            holder.setGone(R.id.iv_icon, true);
            draftContent.setPadding(0, 0, 0, 0);
            // Only the first parsed URL is loaded, with iv_photo_default as the fallback drawable.
            List<String> strings = JsonUtil.jsonToList(item.getPicList(), String.class);
            if (ListUtils.isNotEmpty(strings)) {
                GlideUtils.getInstance().loadImage(mContext, (ImageView) holder.getView(R.id.iv_icon), strings.get(0), R.drawable.iv_photo_default);
            }
        } else {
            holder.setGone(R.id.iv_icon, false);
            draftContent.setPadding(ScreenUtils.dip2px(mContext, 16.0F), 0, 0, 0);
        }

        // Closing the swipe menu on every bind keeps a recycled row from appearing with its menu
        // already open.
        swipeMenuLayout.quickClose();
        draftContent.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
            @Override
            public void onClick(StatusType statusType) {
                Intent intent = new Intent(mContext, ReleaseArticleActivity.class);
                // The draft travels as an intent extra, so DraftBean has to be Serializable or
                // Parcelable.
                intent.putExtra("draftBean", item);
                mContext.startActivity(intent);
            }
        }, false);
        // The draft time is formatted as a year-month-day date with Chinese unit characters.
        holder.setText(R.id.save_time, TimeUtils.getDateToString(item.getDraftTime(), "yyyy年MM月dd日"));
        if (StringUtil.isNotEmpty(item.getArticleTitle())) {
            draftTitle.setContent(item.getArticleTitle());
            draftTitle.setVisibility(View.VISIBLE);
        } else {
            draftTitle.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(item.getArticleContent())) {
            draftContent.setContent(item.getArticleContent());
            draftContent.setVisibility(View.VISIBLE);
        } else {
            draftContent.setVisibility(View.GONE);
        }
    }
}
