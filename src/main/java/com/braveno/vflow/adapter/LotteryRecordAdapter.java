/*
 * Maps lottery record item types 1, 2 and 3 to the whale-coin, equity or coupon, and
 * physical-goods layouts, and BaseMultiItemQuickAdapter picks each row's layout from its bean's
 * item type.
 */
package com.braveno.vflow.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.LotteryRecordBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class LotteryRecordAdapter extends BaseMultiItemQuickAdapter<LotteryRecordBean, BaseViewHolder> {

    private boolean mIsRecommend;
    private WeakReference<Context> mContext;
    private int mType;

    /**
     * The context is held in a WeakReference, which does not keep it from being collected, and
     * this field hides the inherited mContext.
     */
    public LotteryRecordAdapter(final List<LotteryRecordBean> data, Context context, int type) {
        super(data);
        this.mContext = new WeakReference<>(context);
        this.mType = type;
        addItemType(1, R.layout.whale_coin_reward_view);                  //鲸币记录
        addItemType(2, R.layout.equity_reward_view);                      //权益和优惠券
        addItemType(3, R.layout.exchange_item);                           //实体物品
    }


    @Override
    protected void convert(BaseViewHolder helper, LotteryRecordBean recommendBean) {
        switch (helper.getItemViewType()) {
            default:
                return;
        }
    }
}
