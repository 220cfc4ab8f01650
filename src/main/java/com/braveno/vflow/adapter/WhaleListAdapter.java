/*
 * Binds each coin record to the item_whale_list layout. The type given at construction decides,
 * for the whole list, whether every amount is shown with a plus or a minus sign.
 */
package com.braveno.vflow.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.WhaleBean;

/**
 * 鲸币记录: the coins earned (type 1) or spent (type 2), each with its title, time and amount.
 */
public class WhaleListAdapter extends BaseQuickAdapter<WhaleBean, BaseViewHolder> {

    /**
     * 获得
     */
    private static final int EARNED = 1;

    private final int mType;

    public WhaleListAdapter(Context context, int type) {
        super(R.layout.item_whale_list);
        mContext = context;
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, WhaleBean item) {
        helper.setText(R.id.whale_title, item.getTitle());
        helper.setText(R.id.whale_time, item.getCreateTime());
        // Any type other than 1 gets a minus, so an amount of 5 reads "+5" in an earned list and
        // "-5" otherwise.
        helper.setText(R.id.whale_amount, (mType == EARNED ? "+" : "-") + item.getAmount());
    }
}
