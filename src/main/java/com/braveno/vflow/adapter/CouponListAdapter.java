/*
 * Binds each CouponBean into a coupon_item row: an icon with a welfare-type-specific fallback
 * drawable, the name, the validity period, a receive button and an optional usage note. Only the
 * receive button is registered as a child click for the base adapter's listener.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.utils.TimeUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.CouponBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;

/**
 * 优惠券页面
 */
public class CouponListAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    private int mType;

    public CouponListAdapter(Context context, int type) {
        super(R.layout.coupon_item);
        mType = type;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CouponBean item) {
        ImageView mIvIcon = holder.getView(R.id.iv_icon);
        TextView mTvCouponName = holder.getView(R.id.tv_coupon_name);
        View view = holder.getView(R.id.view);
        TextView couponStateText = holder.getView(R.id.coupon_state_text);
        TextView couponDescText = holder.getView(R.id.coupon_desc_text);
        ImageView couponSelectImg = holder.getView(R.id.coupon_select_img);
        ImageView mReceiveCouponImg = holder.getView(R.id.receive_coupon_img);
        TextView mTaskTime = holder.getView(R.id.task_time);
        holder.addOnClickListener(R.id.receive_coupon_img);

        // Welfare type 1 uses the VIP drawable as the fallback passed to loadImage; every other
        // type uses the normal coupon drawable.
        if (item.getWelfareType() == 1) {
            GlideUtils.getInstance().loadImage(mContext, mIvIcon, item.getCouponImg(), R.drawable.vip_coupon_img);
        } else {
            GlideUtils.getInstance().loadImage(mContext, mIvIcon, item.getCouponImg(), R.drawable.coupon_normal_img);
        }

        mTvCouponName.setText(item.getCouponName());
        // "-" appears only when both dates are empty. Otherwise both values go through
        // TimeUtils.LongTimeToTime and are joined with " 至 ".
        if (StringUtil.isEmpty(item.getValidDateBegin()) && StringUtil.isEmpty(item.getValidDateEnd())) {
            mTaskTime.setText("-");
        } else {
            mTaskTime.setText(TimeUtils.LongTimeToTime(item.getValidDateBegin()) + " 至 " + TimeUtils.LongTimeToTime(item.getValidDateEnd()));
        }
        // The receive button is visible only for receive status 3.
        if (item.getReceiveStatus() == 3) {
            mReceiveCouponImg.setVisibility(View.VISIBLE);
        } else {
            mReceiveCouponImg.setVisibility(View.GONE);
        }
        // The divider view follows the note's visibility, so no stray divider remains when there
        // is no description.
        if (StringUtil.isNotEmpty(item.getCouponDesc())) {
            couponDescText.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            couponDescText.setText("使用说明: " + item.getCouponDesc());
        } else {
            couponDescText.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }
}
