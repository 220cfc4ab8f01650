/*
 * Fills a recommendation card with up to three image slots from the first three ads of a
 * RecommendBean and wires a click handler to each slot. setVerticalView is the entry point: it
 * stores the bean and passes its ad list to initData, which loads images through GlideUtils and
 * sets the listeners. Every click goes through the same sequence: double-click guard, click log,
 * off-shelf check, business report, then opening the ad's page in a web view. The static JSON
 * helpers read single string fields from an ad's extend JSON.
 */
package com.braveno.vflow.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.RecommendBean;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.RoundedImageView;
import com.braveno.vflow.view.ToastMaker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块卡片
 */

public class CardViewManager extends RecommendManager {
    /**
     * Only a weak reference to the activity is kept; once the activity is collected, get() returns
     * null, and that null is what the image loads and startWebView receive.
     */
    private WeakReference<Activity> mContext;
    private RecommendBean mRecommendBean;
     RoundedImageView mActivityOne;
     RoundedImageView mActivityTwo;
     RoundedImageView mActivityThree;
    private List<ADBean> indexBeanList;
    BaseViewHolder helper;

    public CardViewManager(Activity context){
        this.mContext = new WeakReference<>(context);
    }




    /**
     * The ad list must be an ArrayList at runtime, since the cast to ArrayList throws
     * ClassCastException for any other List implementation.
     */
    public void setVerticalView(final BaseViewHolder helper,  RecommendBean item ) {
        indexBeanList =item.getADBeanList();
        mRecommendBean =item;
        initData(helper, (ArrayList<ADBean>)item.getADBeanList(),item.getTitle());
        this.helper=helper;
    }

    private void initData(final BaseViewHolder helper,  final ArrayList<ADBean> item, String title) {
        mActivityOne  =(RoundedImageView) helper.getView(R.id.activity_one);
        mActivityTwo  =(RoundedImageView) helper.getView(R.id.activity_two);
        mActivityThree  =(RoundedImageView) helper.getView(R.id.activity_three);
        // Item 0 shows the first image and hides the other two. Later items reveal theirs, so 2
        // items show slots one and two and keep three gone. Items past the third are ignored. An
        // empty list hides all three slots.
        mActivityOne.setVisibility(View.GONE);
        mActivityTwo.setVisibility(View.GONE);
        mActivityThree.setVisibility(View.GONE);
        if (ListUtils.isNotEmpty(item)){
            for (int i=0;i<item.size();i++){
                if (i==0){
                    ADBean adBeanOne =  item.get(i);
                    GlideUtils.getInstance().loadImage(mContext.get(), mActivityOne, adBeanOne.getAdImgUrl());
                    mActivityOne.setVisibility(View.VISIBLE);
                    mActivityTwo.setVisibility(View.GONE);
                    mActivityThree.setVisibility(View.GONE);
                }else if ( i==1){
                    ADBean adBeanTwo =   item.get(i);
                    GlideUtils.getInstance().loadImage(mContext.get(), mActivityTwo, adBeanTwo.getAdImgUrl());
                    mActivityTwo.setVisibility(View.VISIBLE);
                }else if ( i==2){
                    ADBean adBeanThree =  item.get(i);
                    GlideUtils.getInstance().loadImage(mContext.get(), mActivityThree, adBeanThree.getAdImgUrl());
                    mActivityThree.setVisibility(View.VISIBLE);
                }
            }

        }


        // The listener is attached even when the list is empty, and it reads item.get(0) only at
        // click time. Every path reports the click to Sensors exactly once: after a fast double
        // click, after the off-shelf toast, or after opening the page.
        mActivityOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 请求点击按钮上报
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                } else {
                    ApiHelper.getInstance().updateLog(item.get(0), Constant.CLICK_CONSTANT);
                    // An ad with market target type "2" whose extend JSON has status "1" is still
                    // logged as clicked, but it stops at the toast and never opens.
                    if ("2".equals(item.get(0).getMarketTargetType()) && "1".equals(getStatus(item.get(0).getExtendJsonModel()))) {
                        ToastMaker.show("该权益已下架");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    businessClick(item, 0);
                    startWebView(mContext.get(), item.get(0).getAdName(), item.get(0).getExternalPage(),item.get(0).getShowH5Title());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Same flow as slot one, for the ad at index 1; this slot is only made visible when the
        // list holds at least two ads.
        mActivityTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 请求点击按钮上报
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                } else {
                    ApiHelper.getInstance().updateLog(item.get(1), Constant.CLICK_CONSTANT);
                    if ("2".equals(item.get(1).getMarketTargetType()) && "1".equals(getStatus(item.get(1).getExtendJsonModel()))) {
                        ToastMaker.show("该权益已下架");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    businessClick(item, 1);
                    startWebView(mContext.get(), item.get(1).getAdName(), item.get(1).getExternalPage(),item.get(1).getShowH5Title());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Same flow for the ad at index 2, which is made visible only when the list holds three or
        // more ads.
        mActivityThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 请求点击按钮上报
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                } else {
                    ApiHelper.getInstance().updateLog(item.get(2), Constant.CLICK_CONSTANT);
                    if ("2".equals(item.get(2).getMarketTargetType()) && "1".equals(getStatus(item.get(2).getExtendJsonModel()))) {
                        ToastMaker.show("该权益已下架");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    businessClick(item, 2);
                    startWebView(mContext.get(), item.get(2).getAdName(), item.get(2).getExternalPage(),item.get(2).getShowH5Title());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * Only market target type "1" records a business click and reports the vendor task with the
     * ad's market id; any other type reports nothing here.
     */
    private void businessClick(ArrayList<ADBean> item,int position) {
        if ("1".equals(item.get(position).getMarketTargetType())){
            //业务数据点击数据上报
            ApiHelper.getInstance().businessClickRecord(item.get(position).getId(), item.get(position).getMarketId());
            //厂商任务上报
            MyTaskUtil.customizeTask("1", item.get(position).getMarketId());
        }

    }
    /**
     * Returns the proDec field of the extend JSON as a string, or "" when the input is empty, is
     * not valid JSON, or lacks the key. For {"proDec":"abc"} it returns "abc"; for a malformed
     * string it prints the stack trace and returns "".
     */
    public static String getIntroduction(String jsonModel) {
        JSONObject jsonObject = null;
        if (StringUtil.isNotEmpty(jsonModel)) {
            try {
                jsonObject = new JSONObject(jsonModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && jsonObject.has("proDec")) {
                return jsonObject.optString("proDec", null);
            }
        }
        return "";
    }

    /**
     * Works like getIntroduction but for the status field. optString converts non-string values,
     * so {"status":1} yields "1", which is the value the click handlers compare against.
     */
    public static String getStatus(String jsonModel) {
        JSONObject jsonObject = null;
        if (StringUtil.isNotEmpty(jsonModel)) {
            try {
                jsonObject = new JSONObject(jsonModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && jsonObject.has("status")) {
                return jsonObject.optString("status", null);
            }
        }
        return "";
    }
}
