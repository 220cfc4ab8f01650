/*
 * Binds one exchange-record row of a list. Each ExchangeBean gets its image, name, spent-coin
 * amount and exchange time, and then a layout picked by its goods type. convert looks up the row's
 * views into the adapter's fields and then dispatches on goods type to one of the set...View
 * helpers. Those helpers read the same fields, so they only work while convert is binding a row.
 * The helpers and setVisible show or hide the arrow, status, copy, control, check, amount and
 * bottom-bar views. The copy, control and check views are registered as child click targets for
 * whoever listens on the adapter.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ExchangeBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.RoundedImageView;

/**
 * 兑换详情
 */
public class ExchangeDetailsAdapter extends BaseQuickAdapter<ExchangeBean, BaseViewHolder> {
    /**
     * 鲸币
     */
    private static final int WHALE_COIN = 1;
    /**
     * 红包
     */
    private static final int RED_ENVELOPE = 2;
    /**
     * vip兑换的
     */
    private static final int MEMBER_COUPON = 3;
    /**
     * 权益优惠券
     */
    private static final int EQUITY_COUPONS = 4;
    /**
     * 保底优惠券
     */
    private static final int GUARANTEED_COUPONS = 5;
    /**
     * 未中奖
     */
    private static final int NOT_WINNING = 6;
    /**
     * 实物商品
     */
    private static final int PHYSICAL_GOODS = 7;
    /**
     * 会员
     */
    private static final int MEMBER = 8;
    /**
     * 权益
     */
    private static final int RIGHTS_INTERESTS = 9;
    /**
     * 待发货
     */
    private static final int TO_BE_DELIVERED = 0;
    /**
     * 已发货
     */
    private static final int SHIPPED = 1;
    /**
     * 已收货
     */
    private static final int RECEIVED = 1;
    /**
     * 未领取
     */
    private static final int UNACCALIMED = 0;
    /**
     * 已经领取过了
     */
    private static final int HAVE_BEEN_RECEIVED = 2;
    /**
     * 已领取未发货
     */
    private static final int RECEIVED_NOT_SHIPPED = 2;
    /**
     * 已过期
     */
    private static final int EXPIRED = 3;

    /**
     * Holds the image view of the row currently being bound. This field and the view fields below
     * are reassigned at the start of every convert call, and the helper methods read them only
     * during that call.
     */
    private RoundedImageView mCommodityImg;

    private TextView mCommodityName;

    private TextView mCommodityPriceAndNum;

    private TextView mCommodityStatus;

    private TextView mCommodityTime;

    private TextView mCommodityOrderNumber;

    private Button mControlBut;

    private Button mCheckNumber;

    private RelativeLayout mBottomLayout;

    private TextView mArrowImg;
    /**
     * 鲸币
     */
    private TextView mWhaleRedNumber;
    /**
     * 复制
     */
    private TextView mCopyOrderNumber;


    /**
     * The layout id goes to the base adapter, which inflates it for each row.
     */
    public ExchangeDetailsAdapter(Context context) {
        super(R.layout.exchange_item);
        // mContext is inherited from BaseQuickAdapter and is set here because the image loading
        // and the color lookups in the helpers read it.
        mContext = context;
    }

    /**
     * Rows are recycled, so each type branch sets the visibility of every view it toggles. Types
     * with no branch (GUARANTEED_COUPONS, NOT_WINNING, any other value) hide all of these views
     * and clear the order text.
     */
    @Override
    protected void convert(BaseViewHolder helper, ExchangeBean item) {
        mCommodityImg = helper.getView(R.id.commodity_img);
        mCommodityName = helper.getView(R.id.commodity_name);
        mCommodityPriceAndNum = helper.getView(R.id.commodity_price_and_num);
        mCommodityStatus = helper.getView(R.id.commodity_status);
        mCommodityTime = helper.getView(R.id.commodity_time);
        mCommodityOrderNumber = helper.getView(R.id.commodity_order_number);
        mControlBut = helper.getView(R.id.control_but);
        mCheckNumber = helper.getView(R.id.check_number);
        mBottomLayout = helper.getView(R.id.bottom_layout);
        mArrowImg = helper.getView(R.id.arrow_img);
        mWhaleRedNumber = helper.getView(R.id.whale_and_red_number);
        mCopyOrderNumber = helper.getView(R.id.copy_order_number);

        // The picture is loaded before the type switch, so every goods type shows it.
        GlideUtils.getInstance().loadImage(mContext,mCommodityImg,item.getGoodsPic());
        mCommodityName.setText(item.getGoodsName());
        // The cost is shown as a negative coin amount; for example, a realUseCoin of 100 reads
        // "-100鲸币".
        mCommodityPriceAndNum.setText("-" + item.getRealUseCoin() + "鲸币");
        // The goods type picks which helper sets the row's visibility and texts. Paired types
        // share a helper, and the helper tells them apart where it needs to.
        switch (item
                .getGoodsType()) {
            //鲸币和红包
            case WHALE_COIN:
            case RED_ENVELOPE:
                setWhaleRedView(item);
                break;
            //VIP兑换和会员
            case MEMBER_COUPON:
            case MEMBER:
                setVipView(item);
                break;
            //权益优惠券
            case EQUITY_COUPONS:
                setEquityCoupons(item);
                break;
            //实物商品
            case PHYSICAL_GOODS:
                setPhysicalGoodsView(item);
                break;
            //权益
            case RIGHTS_INTERESTS:
                setRightsInterestsView(item);
                break;
            default:
                setVisible(View.GONE);
                mControlBut.setVisibility(View.GONE);
                mCheckNumber.setVisibility(View.GONE);
                mWhaleRedNumber.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
                mCommodityOrderNumber.setText("");
                break;
        }

        // The time is written after the switch, so it is set for every type, including types with
        // no branch.
        mCommodityTime.setText(item.getExchangeTime());
        // These calls register child ids with the base adapter so that taps reach its item-child
        // click listener. They are added on every bind, including rows where the view is hidden.
        helper.addOnClickListener(R.id.copy_order_number);
        helper.addOnClickListener(R.id.control_but);
        helper.addOnClickListener(R.id.check_number);
    }


    /**
     * 实物商品
     *
     * @param item
     */
    private void setPhysicalGoodsView(final ExchangeBean item) {
        // Physical goods show the arrow, status and copy views and the bottom bar, and hide both
        // buttons and the coin amount.
        setVisible(View.VISIBLE);
        mControlBut.setVisibility(View.GONE);
        mCheckNumber.setVisibility(View.GONE);
        mWhaleRedNumber.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);

        // Express state 0 shows 待发货 and state 1 shows 已发货, both in the blue color; state 2 shows
        // 已收货 in another color resource.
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
        // The order number line follows every status branch, prefixed with 订单号：.
        mCommodityOrderNumber.setText("订单号：" + item.getOrderNo());
    }

    /**
     * 鲸币和红包的
     *
     * @param item
     */
    private void setWhaleRedView(ExchangeBean item) {
        // Coin and red-envelope prizes show only the credited amount, so the arrow, status, copy,
        // bottom bar and check button are all hidden.
        setVisible(View.GONE);
        mWhaleRedNumber.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);
        mCheckNumber.setVisibility(View.GONE);
        // The quantity is first turned into a String by concatenation. Type 1 then formats it with
        // getMoneyShow and a 鲸币 suffix, and type 2 with getRedMoneyShow and a 元 suffix.
        if (item.getGoodsType() == WHALE_COIN) {
            mWhaleRedNumber.setText("+" + StringUtil.getMoneyShow("" + item.getPrizeQuantity()) + "鲸币");
        } else {
            mWhaleRedNumber.setText("+" + StringUtil.getRedMoneyShow("" + item.getPrizeQuantity()) + "元");
        }

    }

    /**
     * 权益
     *
     * @param item
     */
    private void setRightsInterestsView(ExchangeBean item) {
        // Rights items hide the bottom bar but show the check button, and the order-number view is
        // reused to show the usage description.
        setVisible(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        mCommodityOrderNumber.setText("使用说明:" + item.getGoodsDesc());
        mCheckNumber.setVisibility(View.VISIBLE);
        mWhaleRedNumber.setVisibility(View.GONE);
        // couponStatus is a boxed value that may be null, and testing for null first keeps the ==
        // comparisons from unboxing null and throwing. Status 1 and status 2 each get their own
        // background; null or any other value falls back to check_ticket_number.
        if (item.getCouponStatus() != null) {
            if (item.getCouponStatus() == 1) {
                mCheckNumber.setBackgroundResource(R.drawable.alert_user);
            } else if (item.getCouponStatus() == 2) {
                mCheckNumber.setBackgroundResource(R.drawable.alert_expired_img);
            } else {
                mCheckNumber.setBackgroundResource(R.drawable.check_ticket_number);
            }
        } else {
            mCheckNumber.setBackgroundResource(R.drawable.check_ticket_number);
        }

    }

    /**
     * 权益优惠券
     *
     * @param item
     */
    private void setEquityCoupons(ExchangeBean item) {
        // Same layout as the rights helper, except that the bottom bar is shown.
        setVisible(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
        mCommodityOrderNumber.setText("使用说明:" + item.getGoodsDesc());
        mCheckNumber.setVisibility(View.VISIBLE);
        mWhaleRedNumber.setVisibility(View.GONE);
        // Status 1 and status 2 pick the same backgrounds as in the rights helper, but null or any
        // other status falls back to goto_user.
        if (item.getCouponStatus() != null) {
            if (item.getCouponStatus() == 1) {
                mCheckNumber.setBackgroundResource(R.drawable.alert_user);
            } else if (item.getCouponStatus() == 2) {
                mCheckNumber.setBackgroundResource(R.drawable.alert_expired_img);
            } else {
                mCheckNumber.setBackgroundResource(R.drawable.goto_user);
            }
        } else {
            mCheckNumber.setBackgroundResource(R.drawable.goto_user);
        }
    }

    /**
     * VIP兑换和会员
     *
     * @param item
     */
    private void setVipView(ExchangeBean item) {
        // Member and VIP-exchange rows share the equity-coupon layout: the bottom bar and check
        // button are shown, and the usage description goes in the order-number view.
        setVisible(View.GONE);
        mCommodityOrderNumber.setText("使用说明:" + item.getGoodsDesc());
        mCheckNumber.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        mWhaleRedNumber.setVisibility(View.GONE);
        // The background rule matches setEquityCoupons: 1 and 2 select their alert images, and
        // anything else, including null, selects goto_user.
        if (item.getCouponStatus() != null) {
            if (item.getCouponStatus() == 1) {
                mCheckNumber.setBackgroundResource(R.drawable.alert_user);
            } else if (item.getCouponStatus() == 2) {
                mCheckNumber.setBackgroundResource(R.drawable.alert_expired_img);
            } else {
                mCheckNumber.setBackgroundResource(R.drawable.goto_user);
            }
        } else {
            mCheckNumber.setBackgroundResource(R.drawable.goto_user);
        }

    }

    /**
     * Applies one View visibility value to the arrow, status and copy views as a group. Every type
     * helper and the default branch call it first, then adjust the other views one by one.
     */
    private void setVisible(int isGone) {
        mArrowImg.setVisibility(isGone);
        mCommodityStatus.setVisibility(isGone);
        mCopyOrderNumber.setVisibility(isGone);
    }
}
