/*
 * Two-tab message list screen built on the shared tab base; an incoming "type" extra picks which
 * tab is shown first.
 */
package com.braveno.vflow.activity;

import androidx.fragment.app.Fragment;

import com.braveno.vflow.R;
import com.braveno.vflow.fragment.MessageListFragment;

/**
 * 我的消息：活动消息（messageType 1）与通知消息（messageType 2），"type" 选中其一
 */
public class MyMessageActivity extends MyTabsActivity {

    @Override
    protected int getTitleResId() {
        return R.string.my_message_title;
    }

    @Override
    protected Fragment newTab(int type) {
        return MessageListFragment.newInstance(type);
    }

    @Override
    protected int[] getTabTitleResIds() {
        return new int[]{R.string.prize_message, R.string.normal_message};
    }

    @Override
    protected void initView() {
        super.initView();
        // This runs after super.initView so the pager already has its adapter. Type 1 maps to page
        // 0 and type 2 to page 1, and a missing extra counts as 1.
        mViewPager.setCurrentItem(getIntent().getIntExtra("type", 1) - 1);
    }
}
