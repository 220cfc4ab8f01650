/*
 * Builds a two-page swiping screen whose subclasses supply the title, the tab labels and one
 * fragment per type. initView creates the type 1 and type 2 fragments in that order and pairs them
 * with the first two labels in one adapter, so a page index is always the type minus one. The tab
 * strip is then tied to the pager.
 */
package com.braveno.vflow.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braveno.vflow.R;
import com.braveno.vflow.adapter.HomePagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 标题下两个标签页的列表（类型 1 与 2），我的消息与我的订单共用
 */
public abstract class MyTabsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    protected abstract int getTitleResId();

    /** The list of the given type (1 or 2). */
    protected abstract Fragment newTab(int type);

    /** The tab labels of types 1 and 2. */
    protected abstract int[] getTabTitleResIds();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_tabs;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(getTitleResId());
        List<Fragment> fragments = Arrays.asList(newTab(1), newTab(2));
        int[] labels = getTabTitleResIds();
        // Only the first two labels are read; an array with fewer than two entries throws here.
        List<String> titles = Arrays.asList(getString(labels[0]), getString(labels[1]));
        mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragments, titles));
        // TabLayout builds its tabs from the pager's adapter, so the adapter must be set first.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick(R.id.iv_left)
    public void onClick(View view) {
        finish();
    }
}
