/*
 * Shows a bottom dialog with a four-column grid of SelectBean items and lets the user confirm or
 * revert the selection. Before anything is shown, the constructor copies each bean's fields,
 * including its selected flag, into mSaveList. The adapter receives the caller's own list, so the
 * beans that are confirmed or reverted are the caller's objects. Confirm passes that list and the
 * dialog type to the callback. The clean button resets every selected flag from the copy. Both
 * buttons close the dialog, and touching outside does not.
 */
package com.braveno.vflow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.SelectTopicAdapter;
import com.braveno.vflow.bean.SelectBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectTopicDialog implements View.OnClickListener {
    private WeakReference<Context> reference;
    private Dialog dialog;
    private View mView;
    protected LoadingToastDialog loadingDialog;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    public SelectTopicAdapter mSelectTopicAdapter;
    private List<SelectBean> mBeanList;
    /**
     * This snapshot is taken at construction in the same order as mBeanList, so entry i restores
     * bean i.
     */
    private List<SelectBean> mSaveList=new ArrayList<>();
    SelectItemCallbackInterface mSelectItemCallbackInterface;
    private int mDialogType;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.clean)
    TextView mClean;
    @BindView(R.id.sure)
    TextView mSure;

    public SelectTopicDialog(Context context, List<SelectBean> beanList,int type) {
        reference = new WeakReference<Context>(context);
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_select_topic, null);
        dialog = new Dialog(reference.get(), R.style.DialogStyleBottom);
        // Binding runs right after inflation so the @BindView fields are set before the recycler
        // view is configured below.
        ButterKnife.bind(this, mView);
        loadingDialog = new LoadingToastDialog(reference.get(), false);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(reference.get());
        // 横向滑动
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        // The grid has four columns; it is set on the view after the linear manager, so it is the
        // layout in effect.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(reference.get(), 4);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is looked up at layout time, after getVipList has attached it; when
                // no adapter is set, no items are laid out and this lookup is never reached.
                int viewType = mRecycleView.getAdapter().getItemViewType(position);
                // 类型 99 的条目占满一整行
                if (viewType == 99) {
                    return mLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        this.mDialogType=type;
        mRecycleView.setLayoutManager(mLayoutManager);
        this.mBeanList = beanList;
        // Each copy is a new SelectBean built from field values, so later changes to the
        // originals' selected flags do not reach the snapshot.
        for (SelectBean bean : beanList) {
            mSaveList.add(new SelectBean(bean.getId(),bean.getType(),bean.getTitle(),bean.getImgUrl(),bean.isSelect()));
        }
        // An empty list leaves the recycler view without an adapter.
        getVipList();
    }

    public void getVipList() {
        if (ListUtils.isNotEmpty(mBeanList)) {
            mSelectTopicAdapter = new SelectTopicAdapter(reference.get(), mBeanList);
            mRecycleView.setAdapter(mSelectTopicAdapter);
        }
    }

    /**
     * 显示
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    @OnClick({R.id.clean, R.id.sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean:
                // Resets every selected flag to its value at construction, then closes without
                // calling the callback.
                for (int i = 0; i< mSaveList.size();i++){
                    mBeanList.get(i).setSelect(mSaveList.get(i).isSelect());
                }
                dismiss();
                break;
            case R.id.sure:
                if(mSelectItemCallbackInterface!=null){
                    // The caller's list is passed, not the snapshot, together with the type given
                    // at construction.
                    mSelectItemCallbackInterface.callBackList(mBeanList,mDialogType);
                }
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface SelectItemCallbackInterface{
        void callBackList(List<SelectBean> mBeanList,int type);
    }

    public void setSelectCallback(SelectItemCallbackInterface mSelectItemCallbackInterface){
        this.mSelectItemCallbackInterface=mSelectItemCallbackInterface;
    }
}
