/*
 * Fills each coupon row of the selection list from a CouponBean: icon, name, validity range,
 * selection marker and optional usage note. convert reapplies every state on each bind, so rows
 * recycled by the list never carry over another coupon's selection or description.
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
 * Desc 选择优惠券
 */
public class SelectCouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    public SelectCouponAdapter(Context context) {
        super(R.layout.coupon_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        ImageView mIvIcon = helper.getView(R.id.iv_icon);
        View view = helper.getView(R.id.view);
        TextView mTvCouponName = helper.getView(R.id.tv_coupon_name);
        TextView couponDescText = helper.getView(R.id.coupon_desc_text);
        TextView view1 = helper.getView(R.id.coupon_state_text);
        ImageView mCouponSelectImg = helper.getView(R.id.coupon_select_img);
        TextView mTaskTime = helper.getView(R.id.task_time);


        // welfareType 1 passes vip_coupon_img to GlideUtils along with the coupon image; any other
        // type passes coupon_normal_img.
        if (item.getWelfareType()==1) {
            GlideUtils.getInstance().loadImage(mContext, mIvIcon, item.getCouponImg(), R.drawable.vip_coupon_img);
        } else {
            GlideUtils.getInstance().loadImage(mContext, mIvIcon, item.getCouponImg(), R.drawable.coupon_normal_img);
        }

        mTvCouponName.setText(item.getCouponName());
        // A dash appears only when both dates are empty. If just one is empty, both still go
        // through TimeUtils.LongTimeToTime and are joined with 至.
        if (StringUtil.isEmpty(item.getValidDateBegin()) && StringUtil.isEmpty(item.getValidDateEnd())) {
            mTaskTime.setText("-");
        } else {
            mTaskTime.setText(TimeUtils.LongTimeToTime(item.getValidDateBegin()) + " 至 "+TimeUtils.LongTimeToTime(item.getValidDateEnd()));
        }

        // The marker is always visible in this adapter; only its selected state follows
        // item.isSelect().
        mCouponSelectImg.setVisibility(View.VISIBLE);
        if (item.isSelect()) {
            mCouponSelectImg.setSelected(true);
        } else {
            mCouponSelectImg.setSelected(false);
        }

        // The description text and the view with id view are shown or hidden together, and the
        // text gets the 使用说明 prefix.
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
