/*
 * Supplies the tab strip of a MagicIndicator CommonNavigator from a list of title strings, tied to
 * one ViewPager. The navigator asks getCount for the tab count, getTitleView for one red-point
 * title view per index, and getIndicator for the single underline. Tapping a tab moves the shared
 * ViewPager to that index and reports the click to Sensors analytics, so the list order must match
 * the pager's page order.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.R;
import com.braveno.vflow.view.TextViewRedPointTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MessageTitleAdapter extends CommonNavigatorAdapter {

    private List<String> mList;
    private Context mContext;
    private ViewPager mViewPager;


    public MessageTitleAdapter(List<String> mList, Context context, ViewPager viewPager) {
        this.mList = mList;
        this.mContext = context;
        this.mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null list gives zero tabs, so the navigator has no index to request and mList.get is
        // not reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int i) {
        TextViewRedPointTitleView simplePagerTitleView = new TextViewRedPointTitleView(context);
        simplePagerTitleView.setText(mList.get(i));
        simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.black));
        simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.tab_select));
        // The captured index i is the tab position, so tapping tab 2 selects pager page 2.
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(i);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return simplePagerTitleView;
    }


    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY makes the line use the fixed 60dp width below instead of following the
        // title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 4));
        indicator.setLineWidth(UIUtil.dip2px(context, 60));
        indicator.setRoundRadius(UIUtil.dip2px(context, 4));
        indicator.setColors(mContext.getResources().getColor(R.color.tab_select));
        return indicator;
    }

}
