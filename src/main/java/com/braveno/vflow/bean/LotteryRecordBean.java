package com.braveno.vflow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One lottery record row; its item type picks the layout: 1 coin record, 2 equity or coupon,
 * 3 physical goods.
 */
public class LotteryRecordBean implements MultiItemEntity {
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
