package com.braveno.vflow.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braveno.vflow.R;
import com.braveno.vflow.adapter.HomePagerAdapter;
import com.braveno.vflow.fragment.OrderListFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 我的订单：会员订单（businessType 1）与权益订单（businessType 2）
 */
public class MyOrderActivity extends BaseActivity {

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
        mTvTitle.setText(R.string.my_order_title);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(OrderListFragment.newInstance(1));
        fragments.add(OrderListFragment.newInstance(2));
        List<String> titles = Arrays.asList(getString(R.string.vip_order), getString(R.string.welfare_order));
        mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragments, titles));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick(R.id.iv_left)
    public void onClick(View view) {
        finish();
    }
}
