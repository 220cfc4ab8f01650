/*
 * Shows the user's coupons on three tabs: unused, used and expired. Each tab is a
 * CouponListFragment created with its tab index 0, 1 or 2. initView builds the titles and
 * fragments in the same order, so index, title and fragment line up. initVpIn then attaches a
 * MagicIndicator tab strip to the ViewPager, and the pager adapter is set last. onDestroy asks the
 * adapter to clear its data.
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
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.HomePagerAdapter;
import com.braveno.vflow.fragment.CouponListFragment;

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

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity {

    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private HomePagerAdapter mAdapter;
    /**
     * Tab titles. Their order sets the index each fragment gets and the number of tabs the
     * indicator shows.
     */
    private List<String> mList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.coupon_title);
        mList.add(getString(R.string.unused_coupon));
        mList.add(getString(R.string.used_coupon));
        mList.add(getString(R.string.expired_coupon));
        // One fragment per title, so mFragments has the same size as mList.
        for (int i = 0; i < mList.size(); i++) {
            CouponListFragment myOrderListFragment = CouponListFragment.newInstance(i);
            mFragments.add(myOrderListFragment);
        }
        initVpIn();
        // The limit equals the page count, 3, so every coupon list stays loaded while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mAdapter = new HomePagerAdapter(getSupportFragmentManager(), mFragments, mList);
        mViewPager.setAdapter(mAdapter);
    }
    private void initVpIn() {
        mViewPager.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Padding is in pixels, 100 on each side, to keep the tabs off the screen edges.
        commonNavigator.setPadding(100, 0, 100, 0);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows mList, so the strip shows one title per page.
                return mList == null ? 0 : mList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mList.get(index));
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.black));
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.tab_select));
                simplePagerTitleView.setTextSize(14f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each title selects its own page when tapped.
                        mViewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // Exact mode gives the underline a fixed 60 dp width whatever the title width, 4
                // dp high with 4 dp rounded ends.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 60));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 4));
                linePagerIndicator.setColors(mContext.getResources().getColor(R.color.tab_select));
                return linePagerIndicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding lets the indicator follow the pager's scrolling and selected page.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        // Only the back button is bound, and it finishes the activity. Every click is reported to
        // the analytics helper.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is created in initView, so it may be null if the activity is destroyed
        // before that runs.
        if (mAdapter != null) {
            mAdapter.clearData();
        }
    }

}
