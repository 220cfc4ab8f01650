/*
 * Hosts a titled ViewPager with a tab indicator holding one tab, the my-focus page backed by
 * FoucusAndCircleFragment.newInstance(1, ""). initView fills the parallel title and fragment
 * lists, builds the indicator through initVpIn, then attaches HomePagerAdapter; the navigator
 * adapter reads mList when it lays out, so titles are added before it is built. Tapping a title
 * switches the page, and ViewPagerHelper keeps the indicator in step with swipes.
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
import com.braveno.vflow.fragment.FoucusAndCircleFragment;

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

public class FocusAndCircleActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private HomePagerAdapter mAdapter;
    /**
     * Tab titles, index-aligned with mFragments; both go to HomePagerAdapter, and the navigator
     * takes its tab count from this list.
     */
    private List<String> mList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_focus_circle;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.focus_circle);
        mList.add(getString(R.string.my_focus));
        FoucusAndCircleFragment fragment = FoucusAndCircleFragment.newInstance(1,"");
        mFragments.add(fragment);

        initVpIn();
        // An offscreen limit equal to the fragment count keeps every page alive when switching
        // tabs; with one fragment it is 1.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mAdapter = new HomePagerAdapter(getSupportFragmentManager(), mFragments, mList);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Clears the pager adapter's data on teardown; null-checked since the adapter is
            // assigned only in initView.
            mAdapter.clearData();
        }
    }

    private void initVpIn() {
        mViewPager.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // 40dp padding on both sides narrows the tab strip, and with adjust mode on the titles
        // share the remaining width instead of scrolling.
        commonNavigator.setPadding(ScreenUtils.dip2px(this, 40), 0, ScreenUtils.dip2px(this, 40), 0);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 when mList is null so the navigator can still be built.
                return mList == null ? 0 : mList.size();

            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mList.get(index));
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.black));
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.tab_select));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting a title moves the pager to that index, and the bound indicator
                        // follows.
                        mViewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 80dp-wide, 4dp-high line with 4dp rounded corners
                // under the selected title instead of sizing it to the text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 80));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setColors(mContext.getResources().getColor(R.color.tab_select));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Forwards ViewPager scroll and selection events to the indicator so swiping updates the
        // highlighted tab.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
        // Logs the click with the analytics helper after finishing the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
