/*
 * Hosts two WhaleListFragment pages in a ViewPager under a tabbed title strip. initView fills
 * mList with two tab titles from resources, builds one fragment per title, sets up the
 * MagicIndicator navigator, and then attaches a HomePagerAdapter that is given both mList and
 * mFragments. ViewPagerHelper links the indicator and pager so swipes and tab taps stay in step,
 * and onDestroy asks the adapter to clear its data.
 */
package com.braveno.vflow.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ScreenUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.HomePagerAdapter;
import com.braveno.vflow.fragment.WhaleListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class WhaleMoneyActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Tab titles. Their order and count define the pages, because both the fragment loop and the
     * navigator adapter read this list.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Pages in the same order as mList, one per title.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private HomePagerAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_whale_money;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.whale_money);
        mList.add(getString(R.string.whale_records));
        mList.add(getString(R.string.whale_consumption));
        // With the two titles, i=0 creates newInstance(1) and i=1 creates newInstance(2); any
        // further title would also get type 2.
        for (int i = 0; i < mList.size(); i++) {
            WhaleListFragment fragment;
            fragment = i == 0 ? WhaleListFragment.newInstance(1) : WhaleListFragment.newInstance(2);
            mFragments.add(fragment);
        }
        // The navigator is built here, after mList is filled, because its getCount and title views
        // read that list.
        initVpIn();
        // A limit equal to the page count (2 here) keeps every page alive instead of rebuilding it
        // on a swipe.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mAdapter = new HomePagerAdapter(getSupportFragmentManager(), mFragments, mList);
        mViewPager.setAdapter(mAdapter);
    }

    private void initVpIn() {
        mViewPager.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // 40dp of padding on each side narrows the tab strip, and with adjust mode on the titles
        // share the remaining width.
        commonNavigator.setPadding(ScreenUtils.dip2px(this, 40), 0, ScreenUtils.dip2px(this, 40), 0);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mList == null ? 0 : mList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // index is the title's position in mList, so a tap on this title selects the pager
                // page at the same position.
                simplePagerTitleView.setText(mList.get(index));
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.black));
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.tab_select));
                simplePagerTitleView.setTextSize(14f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting the page here also moves the indicator, because
                        // ViewPagerHelper forwards pager changes to it.
                        mViewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The line is 4dp high and 80dp wide with 4dp rounded corners, drawn in the
                // selected-tab color.
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 80));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setColors(mContext.getResources().getColor(R.color.tab_select));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Routes the pager's scroll and selection callbacks to the indicator; the indicator needs
        // its navigator set first.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @OnClick(R.id.iv_left)
    public void onClick(View v) {
        // Only the back arrow is bound to this handler, so a click finishes the screen and is then
        // tracked.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has created the adapter.
        if (mAdapter != null) {
            mAdapter.clearData();
        }
    }
}
