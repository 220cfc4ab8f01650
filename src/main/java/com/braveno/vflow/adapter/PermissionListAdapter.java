/*
 * Shows welfare entries in a list capped at nine cells, where the ninth cell becomes a fixed 查看更多
 * (see more) tile instead of showing its own item. Every other cell loads its icon through
 * GlideUtils with a placeholder and shows the welfare name.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ImageGlideBean;
import com.braveno.vflow.bean.WelfareBean;
import com.braveno.vflow.util.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class PermissionListAdapter extends BaseQuickAdapter<WelfareBean, BaseViewHolder> {

    private Map<String, ImageGlideBean> imgMap = new HashMap<>();

    public PermissionListAdapter(Context context) {
        super(R.layout.permission_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ImageView iv_more = helper.getView(R.id.iv_more);
        // Adapter position 8 is the ninth cell; once there are nine or more items it shows the
        // 查看更多 tile whatever item is bound there.
        if (helper.getAdapterPosition() == 8) {
            iv_more.setImageResource(R.drawable.per_last);
            helper.setText(R.id.tv_name, "查看更多");
            iv_more.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);
        } else {
            iv_more.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().loadImage(mContext, ivIcon, item.getIconUrl(), R.drawable.more_per);
            helper.setText(R.id.tv_name, item.getWelfareName());
        }
    }

    @Override
    public int getItemCount() {
        // Up to nine items all show; ten or more show nine, so 15 items give 9 cells, with the
        // last one acting as the tile.
        if (mData.size() <= 9) {
            return super.getItemCount();
        } else {
            return 9;
        }
    }

}
