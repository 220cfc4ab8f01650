/*
 * Stand-in for AndroidPicker's AddressPicker (com.github.gzuliyujiang.wheelpicker): a dialog at the
 * bottom of the screen with a title, cancel and confirm, and three linked wheels of provinces,
 * cities and counties. The regions come from the asset china_address.json that the stand-in ships
 * (stubs/src/main/assets, the backend stand-in's region tables): a JSON array of provinces, each
 * {"code", "name", "children": [cities]}, each city likewise with its counties.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout;
import com.gyf.immersionbar.wheelview.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * In this stub the picker is a plain class that holds a Dialog, unlike AndroidPicker's
 * AddressPicker, which is itself a dialog; so show is the only dialog call it offers, with no
 * public dismiss.
 */
public class AddressPicker {

    /** Province, city and county; any other mode leaves out the county wheel. */
    public static final int PROVINCE_CITY_COUNTY = 0;
    private static final String ASSET = "china_address.json";

    private final Activity mActivity;
    private final Dialog mDialog;
    private final TextView mTitleView;
    private final LinkageWheelLayout mWheelLayout;
    private int mAddressMode = PROVINCE_CITY_COUNTY;
    private String mDefaultProvince;
    private String mDefaultCity;
    private String mDefaultCounty;
    private OnAddressPickedListener mListener;

    public AddressPicker(Activity activity) {
        mActivity = activity;
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消");
        mTitleView = new TextView(activity);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(Color.BLACK);
        TextView confirm = button("确定");
        top.addView(cancel);
        top.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        top.addView(confirm);
        content.addView(top);

        mWheelLayout = new LinkageWheelLayout(activity);
        content.addView(mWheelLayout);
        mDialog.setContentView(content);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
    }

    private TextView button(String text) {
        TextView view = new TextView(mActivity);
        int padding = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(Color.rgb(0x1E, 0x6F, 0xD9));
        return view;
    }

    public void setAddressMode(int addressMode) {
        mAddressMode = addressMode;
    }

    /**
     * Names of the province, city and county the wheels start on.
     */
    public void setDefaultValue(String province, String city, String county) {
        mDefaultProvince = province;
        mDefaultCity = city;
        mDefaultCounty = county;
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        mListener = listener;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public LinkageWheelLayout getWheelLayout() {
        return mWheelLayout;
    }

    public WheelView getFirstWheelView() {
        return mWheelLayout.getFirstWheelView();
    }

    public WheelView getSecondWheelView() {
        return mWheelLayout.getSecondWheelView();
    }

    public WheelView getThirdWheelView() {
        return mWheelLayout.getThirdWheelView();
    }

    public void show() {
        mWheelLayout.setThirdVisible(mAddressMode == PROVINCE_CITY_COUNTY);
        mWheelLayout.setData(loadProvinces(), mDefaultProvince, mDefaultCity, mDefaultCounty);
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Confirms only when every shown wheel has an item.
     */
    private void pick() {
        ProvinceEntity province = mWheelLayout.getFirstSelected();
        CityEntity city = mWheelLayout.getSecondSelected();
        CountyEntity county = mAddressMode == PROVINCE_CITY_COUNTY ? mWheelLayout.getThirdSelected() : null;
        if (province == null || city == null || (mAddressMode == PROVINCE_CITY_COUNTY && county == null)) {
            return;
        }
        mDialog.dismiss();
        if (mListener != null) {
            mListener.onAddressPicked(province, city, county);
        }
    }

    private List<ProvinceEntity> loadProvinces() {
        List<ProvinceEntity> provinces = new ArrayList<>();
        try (InputStream in = mActivity.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            JSONArray provinceArray = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject p = provinceArray.getJSONObject(i);
                ProvinceEntity province = new ProvinceEntity(p.optString("code"), p.optString("name"));
                JSONArray cityArray = p.optJSONArray("children");
                for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                    JSONObject c = cityArray.getJSONObject(j);
                    CityEntity city = new CityEntity(c.optString("code"), c.optString("name"));
                    JSONArray countyArray = c.optJSONArray("children");
                    for (int k = 0; countyArray != null && k < countyArray.length(); k++) {
                        JSONObject a = countyArray.getJSONObject(k);
                        city.getCountyList().add(new CountyEntity(a.optString("code"), a.optString("name")));
                    }
                    province.getCityList().add(city);
                }
                provinces.add(province);
            }
        } catch (IOException | JSONException e) {
            Log.w("AddressPicker", "No address data in " + ASSET, e);
        }
        return provinces;
    }
}
