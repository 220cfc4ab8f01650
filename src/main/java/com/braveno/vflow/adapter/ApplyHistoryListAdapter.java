/*
 * Binds each past application to one history row, showing the product logo, product name,
 * application number and creation time from ApplyListBean.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ApplyListBean;
import com.braveno.vflow.util.GlideUtils;

public class ApplyHistoryListAdapter extends BaseQuickAdapter<ApplyListBean,
        BaseViewHolder> {

    public ApplyHistoryListAdapter(Context context) {
        super(R.layout.apply_history_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyListBean item) {
        GlideUtils.getInstance().loadImage(mContext, (ImageView) helper.getView(R.id.iv_icon)
                , item.getProLogo());
        helper.setText(R.id.tv_app_name, item.getProName());
        // Converting with String.valueOf keeps an integer number from matching the setText
        // overload that takes a string resource id.
        helper.setText(R.id.tv_apply_num, String.valueOf(item.getApplyNo()));
        helper.setText(R.id.tv_apply_time, item.getCreateTime());
    }
}
