/*
 * Two-tab order list screen on the shared tab base; no tab is chosen on open, so the pager starts
 * on type 1.
 */
package com.braveno.vflow.activity;

import androidx.fragment.app.Fragment;

import com.braveno.vflow.R;
import com.braveno.vflow.fragment.OrderListFragment;

/**
 * 我的订单：会员订单（businessType 1）与权益订单（businessType 2）
 */
public class MyOrderActivity extends MyTabsActivity {

    @Override
    protected int getTitleResId() {
        return R.string.my_order_title;
    }

    @Override
    protected Fragment newTab(int type) {
        return OrderListFragment.newInstance(type);
    }

    @Override
    protected int[] getTabTitleResIds() {
        // Label order follows type order: the first entry names type 1.
        return new int[]{R.string.vip_order, R.string.welfare_order};
    }
}
