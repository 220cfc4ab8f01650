/*
 * Part of the AndroidPicker stand-in (com.github.gzuliyujiang.wheelpicker.widget): three linked
 * wheels of provinces, their cities and those cities' counties. Turning one wheel refills the
 * wheels after it and tells the listener what the three wheels show.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.gyf.immersionbar.wheelview.contract.OnWheelChangedListener;
import com.gyf.immersionbar.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In this stub, setData takes a province list and the names to start on, unlike AndroidPicker's
 * LinkageWheelLayout, which is filled through a LinkageProvider.
 */
public class LinkageWheelLayout extends LinearLayout implements OnWheelChangedListener {

    private final WheelView mFirstWheel;
    private final WheelView mSecondWheel;
    private final WheelView mThirdWheel;
    private List<ProvinceEntity> mProvinces = new ArrayList<>();
    private OnLinkageSelectedListener mListener;

    public LinkageWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mFirstWheel = addWheel(context);
        mSecondWheel = addWheel(context);
        mThirdWheel = addWheel(context);
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        wheel.setOnWheelChangedListener(this);
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setOnLinkageSelectedListener(OnLinkageSelectedListener listener) {
        mListener = listener;
    }

    public WheelView getFirstWheelView() {
        return mFirstWheel;
    }

    public WheelView getSecondWheelView() {
        return mSecondWheel;
    }

    public WheelView getThirdWheelView() {
        return mThirdWheel;
    }

    public void setThirdVisible(boolean visible) {
        mThirdWheel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the wheels and moves each to the item with the given name, where there is one.
     */
    public void setData(List<ProvinceEntity> provinces, String province, String city, String county) {
        mProvinces = provinces;
        mFirstWheel.setData(provinces);
        mFirstWheel.setDefaultPosition(indexOf(provinces, province));
        fillSecond();
        mSecondWheel.setDefaultPosition(indexOf(cities(), city));
        fillThird();
        mThirdWheel.setDefaultPosition(indexOf(counties(), county));
        notifyLinkage();
    }

    public ProvinceEntity getFirstSelected() {
        return (ProvinceEntity) mFirstWheel.getCurrentItem();
    }

    public CityEntity getSecondSelected() {
        return (CityEntity) mSecondWheel.getCurrentItem();
    }

    public CountyEntity getThirdSelected() {
        return (CountyEntity) mThirdWheel.getCurrentItem();
    }

    private List<CityEntity> cities() {
        ProvinceEntity province = getFirstSelected();
        return province == null ? Collections.<CityEntity>emptyList() : province.getCityList();
    }

    private List<CountyEntity> counties() {
        CityEntity city = getSecondSelected();
        return city == null ? Collections.<CountyEntity>emptyList() : city.getCountyList();
    }

    private void fillSecond() {
        mSecondWheel.setData(cities());
    }

    private void fillThird() {
        mThirdWheel.setData(counties());
    }

    private static int indexOf(List<?> items, String name) {
        for (int i = 0; name != null && i < items.size(); i++) {
            if (name.equals(items.get(i).toString())) {
                return i;
            }
        }
        return 0;
    }

    private void notifyLinkage() {
        if (mListener != null) {
            mListener.onLinkageSelected(mFirstWheel.getCurrentItem(), mSecondWheel.getCurrentItem(),
                    mThirdWheel.getCurrentItem());
        }
    }

    @Override
    public void onWheelSelected(WheelView view, int position) {
        if (view == mFirstWheel) {
            fillSecond();
            fillThird();
        } else if (view == mSecondWheel) {
            fillThird();
        }
        notifyLinkage();
    }

    @Override
    public void onWheelScrolled(WheelView view, int offset) {
    }

    @Override
    public void onWheelScrollStateChanged(WheelView view, int state) {
    }

    @Override
    public void onWheelLoopFinished(WheelView view) {
    }
}
