package com.braveno.vflow.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braveno.vflow.R;
import com.braveno.vflow.adapter.HomePagerAdapter;
import com.braveno.vflow.fragment.MessageListFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 我的消息：活动消息（messageType 1）与通知消息（messageType 2），"type" 选中其一
 */
public class MyMessageActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_tabs;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.my_message_title);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MessageListFragment.newInstance(1));
        fragments.add(MessageListFragment.newInstance(2));
        List<String> titles = Arrays.asList(getString(R.string.prize_message), getString(R.string.normal_message));
        mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragments, titles));
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(getIntent().getIntExtra("type", 1) - 1);
    }

    @OnClick(R.id.iv_left)
    public void onClick(View view) {
        finish();
    }
}
