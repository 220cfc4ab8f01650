/*
 * Binds one lottery prize row from a LotterBean into the exchange_item layout. convert looks up
 * the row's views into fields and sets the image, name and time. It then dispatches on the prize
 * code to setWhaleRedView, setRightsInterestsView or setPhysicalGoodsView, which set visibility,
 * texts, and the action button's icon and enabled state from the receive, express and coupon
 * statuses. The view fields are shared state that is valid only for the row being bound, so the
 * helpers must run after convert has refreshed them. Clicks on the copy, control and check buttons
 * go to the adapter's child click listener.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.LotterBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.RoundedImageView;

/**
 * 如何使用
 * 1.点击按钮回调
 * 2.当前状态码
 */

public class LotteryDetailsAdapter extends BaseQuickAdapter<LotterBean, BaseViewHolder> {


    /**
     * Prize type codes are matched against getPrize, and codes 5 and 6 get no type-specific setup.
     */
    private final static int WHALE_COIN = 1;
    private final static int RED_ENVELOPE = 2;  //红包
    private final static int MEMBER_COUPON = 3; //会员专享优惠券
    private final static int EQUITY_COUPONS = 4;  //权益优惠券
    private final static int GUARANTEED_COUPONS = 5;    //人保优惠券
    private final static int NOT_WINNING = 6;   //没中奖
    private final static int PHYSICAL_GOODS = 7;    //实物（点餐券）
    private final static int MEMBER = 8;    //会员
    private final static int RIGHTS_INTERESTS = 9;  //权益提货（提货码）
    /**
     * Coupon status codes are compared against getCouponStatus, not the receive status, even
     * though the numbers overlap.
     */
    private final static int MEMBER_GOODS_ALREADY_USER = 1;  //HAVE_BEEN_USED 优惠商品已使用
    private final static int MEMBER_GOODS_EXPIRED = 2;  //EXPIRED 优惠商品已过期


    /**
     * These receive status codes are shared by all three helpers, and 3 for expired is EXPIRED
     * below.
     */
    private final static int UNACCALIMED = 0;  //未领取
    private final static int RECEIVED = 1;  //已领取


    //物品
    private final static int SHIPPED = 1; //已发货
    /**
     * These values serve two fields. TO_BE_DELIVERED, SHIPPED, HAVE_BEEN_RECEIVED and
     * GOODS_EXPIRED are checked against getExpressState, while TO_BE_DELIVERED,
     * RECEIVED_NOT_SHIPPED and EXPIRED are checked against getReceiveStatus, so equal numbers mean
     * different things per field.
     */
    private final static int TO_BE_DELIVERED = 0; //待发货
    private final static int RECEIVED_NOT_SHIPPED = 2; //已收货
    private final static int HAVE_BEEN_RECEIVED = 2; //已领取
    private final static int EXPIRED = 3;   //已过期
    private final static int GOODS_EXPIRED = 3;   //已过期


    /**
     * These fields hold the views of whichever row convert is binding, and every bind overwrites
     * them.
     */
    private RoundedImageView mCommodityImg;
    private TextView mCommodityName;
    private TextView mCommodityPriceAndNum;
    private TextView mCommodityStatus;
    private TextView mCommodityOrderNumber;
    private TextView mCommodityTime;

    private Button mControlBut;
    private Button mCheckNumber;
    private TextView mArrowImg;
    private TextView mWhaleRedNumber;
    private RelativeLayout mBottomLayout;
    private TextView mCopyOrderNumber;
    private LinearLayout mRightLayout;

    /**
     * The inherited mContext is used for image loading and colour lookups.
     */
    public LotteryDetailsAdapter(Context context) {
        super(R.layout.exchange_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, LotterBean item) {

        // The views are fetched first because every helper below reads these fields.
        mCommodityImg = holder.getView(R.id.commodity_img);
        mCommodityName = holder.getView(R.id.commodity_name);
        mCommodityPriceAndNum = holder.getView(R.id.commodity_price_and_num);
        mCommodityStatus = holder.getView(R.id.commodity_status);
        mCommodityTime = holder.getView(R.id.commodity_time);
        mCommodityOrderNumber = holder.getView(R.id.commodity_order_number);
        mControlBut = holder.getView(R.id.control_but);
        mCheckNumber = holder.getView(R.id.check_number);
        mBottomLayout = holder.getView(R.id.bottom_layout);
        mArrowImg = holder.getView(R.id.arrow_img);
        mWhaleRedNumber = holder.getView(R.id.whale_and_red_number);
        mCopyOrderNumber = holder.getView(R.id.copy_order_number);
        mRightLayout = holder.getView(R.id.right_layout);

        GlideUtils.getInstance().loadImage(mContext, mCommodityImg, item.getOpenImgUrl());
        mCommodityName.setText(item.getPrizeName());

        // getPrize is unboxed for the switch, so it must be non-null, and a code with no case,
        // such as 5, skips every helper.
        switch (item.getPrize()) {
            case WHALE_COIN:
            case RED_ENVELOPE:
                setWhaleRedView(item);
                break;
            case MEMBER_COUPON:
            case EQUITY_COUPONS:
            case MEMBER:
            case RIGHTS_INTERESTS:
                setRightsInterestsView(item);
                break;
            case PHYSICAL_GOODS:
                setPhysicalGoodsView(item);
                break;
            case NOT_WINNING:
                break;

        }

        switch (item.getReceiveStatus()) {
            case UNACCALIMED:

                break;
            case RECEIVED:
                break;
        }

        mCommodityTime.setText(item.getCreateTime());

        holder.addOnClickListener(R.id.copy_order_number);
        holder.addOnClickListener(R.id.control_but);
        holder.addOnClickListener(R.id.check_number);
    }

    /**
     * 物品的显示
     * 1.已发货
     * 2.待发货
     * 3.已签收
     */
    private void setPhysicalGoodsView(LotterBean item) {
        // Physical goods show the arrow, status and copy controls plus the activity name, and the
        // receive status then chooses the pending, ordered or expired layout.
        setVisible(View.VISIBLE);
        mCommodityPriceAndNum.setText(item.getActivityName());
        mCommodityPriceAndNum.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        mRightLayout.setVisibility(View.VISIBLE);

        mWhaleRedNumber.setVisibility(View.GONE);
        mCheckNumber.setVisibility(View.GONE);

        // Receive status 0 or 2 shows the enabled pending button. The bottom text shows the
        // failure time followed by 过期, or the bottom bar hides when no failure time is set.
        if (item.getReceiveStatus() == TO_BE_DELIVERED || item.getReceiveStatus() == RECEIVED_NOT_SHIPPED) {
            mCopyOrderNumber.setVisibility(View.GONE);
            mCommodityStatus.setVisibility(View.GONE);
            mControlBut.setVisibility(View.VISIBLE);
            mControlBut.setEnabled(true);
            mControlBut.setBackgroundResource(R.drawable.pending_icon);
            if (StringUtil.isNotEmpty(item.getFailureTime())) {
                mCommodityOrderNumber.setText(item.getFailureTime() + " 过期");
            } else {
                mBottomLayout.setVisibility(View.GONE);
            }


        } else if (item.getReceiveStatus() == RECEIVED) {
            // Once received, the order number replaces the failure time. Express state 0 or 1 is
            // labelled in exchange_blue and 2 in add_circle_name_color.
            mControlBut.setVisibility(View.GONE);
            mCommodityOrderNumber.setText("订单号：" + item.getGoodsOrderNo());
            if (item.getExpressState() == TO_BE_DELIVERED) {
                mCommodityStatus.setText("待发货");
                mCommodityStatus.setTextColor(mContext.getResources().getColor(R.color.exchange_blue));
            } else if (item.getExpressState() == SHIPPED) {
                mCommodityStatus.setText("已发货");
                mCommodityStatus.setTextColor(mContext.getResources().getColor(R.color.exchange_blue));
            } else if (item.getExpressState() == HAVE_BEEN_RECEIVED) {
                mCommodityStatus.setText("已收货");
                mCommodityStatus.setTextColor(mContext.getResources().getColor(R.color.add_circle_name_color));
            }
        } else if (item.getReceiveStatus() == EXPIRED) {
            mCopyOrderNumber.setVisibility(View.GONE);
            mCommodityStatus.setVisibility(View.GONE);
            mControlBut.setVisibility(View.VISIBLE);
            mControlBut.setEnabled(false);
            mControlBut.setBackgroundResource(R.drawable.alert_expired_img);
            if (StringUtil.isNotEmpty(item.getFailureTime())) {
                mCommodityOrderNumber.setText(item.getFailureTime() + " 过期");
            } else {
                mBottomLayout.setVisibility(View.GONE);
            }
        }
        // This block runs after the receive-status branches, so express state 3 overrides them.
        // For example, receive status 1 with express state 3 first sets the order number. This
        // block then hides the status and copy views, shows the disabled expired button, and
        // replaces the order number with the failure time or hides the bottom bar.
        if (item.getExpressState() == GOODS_EXPIRED) {
            mCopyOrderNumber.setVisibility(View.GONE);
            mCommodityStatus.setVisibility(View.GONE);
            mControlBut.setVisibility(View.VISIBLE);
            mControlBut.setEnabled(false);
            mControlBut.setBackgroundResource(R.drawable.alert_expired_img);
            if (StringUtil.isNotEmpty(item.getFailureTime())) {
                mCommodityOrderNumber.setText(item.getFailureTime() + " 过期");
            } else {
                mBottomLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 鲸币和红包显示
     * 1.需要领取
     * 2.后领取
     * 3.过期
     */
    private void setWhaleRedView(LotterBean item) {
        // Whale coins and red envelopes hide the status row and order area, and the receive status
        // decides whether the check button or the amount text shows.
        setVisible(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        mRightLayout.setVisibility(View.GONE);
        mCommodityPriceAndNum.setVisibility(View.GONE);
        mWhaleRedNumber.setVisibility(View.GONE);

        if (item.getReceiveStatus() == UNACCALIMED) {
            mCheckNumber.setVisibility(View.VISIBLE);
            mCheckNumber.setEnabled(true);
            mCheckNumber.setBackgroundResource(R.drawable.pending_icon);
        } else if (item.getReceiveStatus() == RECEIVED) {

            mCheckNumber.setVisibility(View.GONE);
            mWhaleRedNumber.setVisibility(View.VISIBLE);

            // Whale coins use getMoneyShow with the unit 鲸币 and red envelopes use getRedMoneyShow
            // with 元. The quantity is turned into a string before formatting and prefixed with a
            // plus sign.
            if (item.getPrize().intValue() == WHALE_COIN) {
                mWhaleRedNumber.setText("+" + StringUtil.getMoneyShow(item.getPrizeQuantity() + "") + "鲸币");
            } else {
                mWhaleRedNumber.setText("+" + StringUtil.getRedMoneyShow(item.getPrizeQuantity() + "") + "元");
            }

        } else if (item.getReceiveStatus() == EXPIRED) {
            mCheckNumber.setVisibility(View.VISIBLE);
            mCheckNumber.setEnabled(false);
            mCheckNumber.setBackgroundResource(R.drawable.alert_expired_img);
        }
    }


    /**
     * 权益和优惠显示
     * <p>
     * 1.预领取
     * 2.已领取
     * 3.已过期
     */
    private void setRightsInterestsView(LotterBean item) {
        // Starts from visible bottom and right areas and a visible, enabled check button, then
        // narrows this down by prize code and status below.
        setVisible(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
        mRightLayout.setVisibility(View.VISIBLE);
        mWhaleRedNumber.setVisibility(View.GONE);
        mControlBut.setVisibility(View.GONE);
        mCheckNumber.setEnabled(true);
        mCheckNumber.setVisibility(View.VISIBLE);

        //物品规则
        mCommodityPriceAndNum.setText(item.getActivityName());
        mCommodityPriceAndNum.setVisibility(View.VISIBLE);

        // The bottom text is the usage description, and prize 4 hides it just below.
        mCommodityOrderNumber.setText("使用说明:" + item.getGoodsDesc());


        if (item.getPrize() == EQUITY_COUPONS) {
            mBottomLayout.setVisibility(View.GONE);
        }
        // For received prizes, 9 gets the ticket-check icon while 3, 4 and 8 get goto_user, and
        // receive status 3 disables the button.
        if (item.getReceiveStatus() == UNACCALIMED) {
            mCheckNumber.setBackgroundResource(R.drawable.pending_icon);
        } else if (item.getReceiveStatus() == RECEIVED && (item.getPrize() == RIGHTS_INTERESTS)) {
            mCheckNumber.setBackgroundResource(R.drawable.check_ticket_number);
        } else if (item.getReceiveStatus() == RECEIVED && (item.getPrize() == MEMBER_COUPON || item.getPrize() == MEMBER || item.getPrize() == EQUITY_COUPONS)) {
            mCheckNumber.setBackgroundResource(R.drawable.goto_user);
        } else if (item.getReceiveStatus() == EXPIRED) {
            mCheckNumber.setEnabled(false);
            mCheckNumber.setBackgroundResource(R.drawable.alert_expired_img);
        }
        // Coupon status is applied last, so expired (2) or used (1) always disables the button and
        // overrides the icon chosen above. For example, prize 9 with receive status 1 and coupon
        // status 1 first gets check_ticket_number, then ends disabled with alert_user.
        if (item.getCouponStatus() == MEMBER_GOODS_EXPIRED) {   //过期的不能点
            mCheckNumber.setEnabled(false);
            mCheckNumber.setBackgroundResource(R.drawable.alert_expired_img);
        } else if (item.getCouponStatus() == MEMBER_GOODS_ALREADY_USER) {  //已使用
            mCheckNumber.setEnabled(false);
            mCheckNumber.setBackgroundResource(R.drawable.alert_user);
        }
    }

    //设置箭头、状态和复制订单号的可见性
    private void setVisible(int visible) {
        // Physical goods call this with VISIBLE and the other two prize views call it with GONE.
        mArrowImg.setVisibility(visible);
        mCommodityStatus.setVisibility(visible);
        mCopyOrderNumber.setVisibility(visible);
    }
}
