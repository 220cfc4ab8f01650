/*
 * Builds a grid recommendation block from one RecommendBean. Its first three ADBeans fill fixed
 * image slots, one on the right and two on the left, and any further ads become pages of an
 * auto-looping banner. setGonggeView is the entry point: it stores the bean, then initData finds
 * the views in the holder, resets their visibility and binds each ad. A tap on a slot or a banner
 * page follows one path: log the click, then record and report marketing ads of target type "1".
 * Any other ad whose extension JSON has status "1" stops with a toast, and the rest open through
 * RecommendManager's startWebView.
 */
package com.braveno.vflow.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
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
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GonggeViewManager extends RecommendManager {

    /**
     * Each use calls get(), which returns null once the activity has been garbage-collected.
     */
    private WeakReference<Activity> mContext;
    // 标头
    private TextView mTitle;
    private Banner mBanner;
    // 原生指示器
    private RectangleIndicator mRectangleIndicator;
    private RoundedImageView mImage_left_one, mImage_left_two, mImage_right;
    private RecommendBean mRecommendBean;
    private List<ADBean> mDynamicBean;
    private RecommendBannerAdapter mRecommendBannerAdapter;
    private BaseMultiItemQuickAdapter mIndexListAdapter;
    BaseViewHolder helper;

    public GonggeViewManager(Activity mContext, RecommendAdapter mIndexListAdapter) {
        this.mContext = new WeakReference<>(mContext);
    }

    /**
     * The bean must be stored before initData runs, because initData reads the block title from
     * mRecommendBean.
     */
    public void setGonggeView(BaseViewHolder helper, RecommendBean item) {
        mDynamicBean = item.getADBeanList();
        mRecommendBean = item;
        initData(helper, item.getADBeanList());
        this.helper = helper;
    }

    private void initData(final BaseViewHolder helper, List<ADBean> mDynamicBean) {
        // 轮播
        List<ADBean> bannerList = new ArrayList<>();
        // 动态公告
        List<ADBean> dynamicList = new ArrayList<>();
        mImage_right = helper.getView(R.id.image_right);
        mImage_left_one = helper.getView(R.id.image_left_one);
        mImage_left_two = helper.getView(R.id.image_left_two);
        mBanner = helper.getView(R.id.module_img_banner);
        mTitle = helper.getView(R.id.module_img_title);
        mRectangleIndicator = helper.getView(R.id.module_rectangleIndicator);

        // mRecommendBean here is the bean that setGonggeView has just stored.
        mTitle.setText(mRecommendBean.getTitle());
        // 设置默认为隐藏
        mImage_right.setVisibility(View.GONE);
        mImage_left_one.setVisibility(View.INVISIBLE);
        mImage_left_two.setVisibility(View.INVISIBLE);
        mBanner.setVisibility(View.GONE);

        // The list index picks the slot: 0 is the right image, 1 the upper left, 2 the lower left,
        // and 3 and above go to the banner. For example, five ads give a two-page banner from
        // indices 3 and 4, while two ads show only the right and upper-left images and leave the
        // banner hidden.
        for (int j = 0; j < mDynamicBean.size(); j++) {
            if (j == 0) {
                mImage_right.setVisibility(View.VISIBLE);
                // The ad is copied into a final local because the anonymous listener captures it.
                // Each bind replaces the slot's listener with one for the current ad.
                final ADBean rightAdBean = mDynamicBean.get(j);
                GlideUtils.getInstance().loadImage(mContext.get(), mImage_right, mDynamicBean.get(j).getAdImgUrl());
                mImage_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rightAdBean != null) {
                            ApiHelper.getInstance().updateLog(rightAdBean, Constant.CLICK_CONSTANT);
                            // Marketing ads (target type "1") skip the status check: the click is
                            // recorded with the ad and market ids and reported as a task before
                            // the page opens. Any other ad is opened unless getStatus returns "1".
                            if ("1".equals(rightAdBean.getMarketTargetType())) {
                                ApiHelper.getInstance().businessClickRecord(rightAdBean.getId(), rightAdBean.getMarketId());
                                MyTaskUtil.customizeTask("1", rightAdBean.getMarketId());
                            } else if ("1".equals(getStatus(rightAdBean.getExtendJsonModel()))) {
                                ToastMaker.show("该权益已下架");
                                // The click is tracked here because the early return skips the
                                // tracking call at the end of onClick.
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // mContext.get() can be null if the activity has been collected, and
                            // it is passed on as it is.
                            startWebView(rightAdBean, mContext.get(), rightAdBean.getAdName(), rightAdBean.getExternalPage(), rightAdBean.getShowH5Title());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } else if (j == 1) {
                mImage_left_one.setVisibility(View.VISIBLE);
                final ADBean oneAdBean = mDynamicBean.get(j);
                GlideUtils.getInstance().loadImage(mContext.get(), mImage_left_one, mDynamicBean.get(j).getAdImgUrl());
                mImage_left_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (oneAdBean != null) {
                            ApiHelper.getInstance().updateLog(oneAdBean, Constant.CLICK_CONSTANT);
                            if ("1".equals(oneAdBean.getMarketTargetType())) {
                                ApiHelper.getInstance().businessClickRecord(oneAdBean.getId(), oneAdBean.getMarketId());
                                MyTaskUtil.customizeTask("1", oneAdBean.getMarketId());
                            } else if ("1".equals(getStatus(oneAdBean.getExtendJsonModel()))) {
                                ToastMaker.show("该权益已下架");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            startWebView(oneAdBean, mContext.get(), oneAdBean.getAdName(), oneAdBean.getExternalPage(), oneAdBean.getShowH5Title());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } else if (j == 2) {
                mImage_left_two.setVisibility(View.VISIBLE);
                final ADBean twoAdBean = mDynamicBean.get(j);
                GlideUtils.getInstance().loadImage(mContext.get(), mImage_left_two, mDynamicBean.get(j).getAdImgUrl());
                mImage_left_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (twoAdBean != null) {
                            ApiHelper.getInstance().updateLog(twoAdBean, Constant.CLICK_CONSTANT);
                            if ("1".equals(twoAdBean.getMarketTargetType())) {
                                ApiHelper.getInstance().businessClickRecord(twoAdBean.getId(), twoAdBean.getMarketId());
                                MyTaskUtil.customizeTask("1", twoAdBean.getMarketId());
                            } else if ("1".equals(getStatus(twoAdBean.getExtendJsonModel()))) {
                                ToastMaker.show("该权益已下架");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            startWebView(twoAdBean, mContext.get(), twoAdBean.getAdName(), twoAdBean.getExternalPage(), twoAdBean.getShowH5Title());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } else {
                bannerList.add(mDynamicBean.get(j));
            }
        }
        // With three or fewer ads the method returns here, so no banner adapter, settings or
        // listeners are set up for this bind.
        if (ListUtils.isNotEmpty(bannerList)) {
            mBanner.setVisibility(View.VISIBLE);
            // A new banner adapter is built on every bind that has banner ads, holding only the
            // ads from index 3 on.
            mRecommendBannerAdapter = new RecommendBannerAdapter(bannerList, mContext.get());
        } else {
            mBanner.setVisibility(View.GONE);
            return;
        }
        // Loop time is 6000 ms, so each page shows for six seconds. Passing false to setIndicator
        // keeps the indicator view from the layout instead of adding it inside the banner.
        // Indicator widths are 4 dp unselected and 16 dp selected, both converted to pixels for
        // this screen.
        mBanner.setAdapter(mRecommendBannerAdapter)
                // 画廊效果
                .setBannerGalleryEffect(0, 0, 0, 1f)
                // 无限轮播（默认true）
                .isAutoLoop(true)
                // 自动轮播的时间（毫秒为单位）
                .setLoopTime(6000L)
                // 设置指示器
                .setIndicator(mRectangleIndicator, false)
                // 设置指示器宽度
                .setIndicatorWidth(UIUtil.dip2px(mContext.get(), 4), UIUtil.dip2px(mContext.get(), 16))
                // 设置指示器高度
                .setIndicatorHeight(UIUtil.dip2px(mContext.get(), 4))
                // 设置指示器选中颜色
                .setIndicatorSelectedColorRes(R.color.white)
                // 设置指示器未选中颜色
                .setIndicatorNormalColorRes(R.color.white_40);

        mBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Banner page taps follow the same flow as the fixed slots, but without the SensorsData
        // click-tracking call.
        mRecommendBannerAdapter.setPermissionOnClick(new RecommendBannerAdapter.PermissionOnClick() {
            @Override
            public void onClick(ADBean adBean) {
                ApiHelper.getInstance().updateLog(adBean, Constant.CLICK_CONSTANT);
                if ("1".equals(adBean.getMarketTargetType())) {
                    ApiHelper.getInstance().businessClickRecord(adBean.getId(), adBean.getMarketId());
                    MyTaskUtil.customizeTask("1", adBean.getMarketId());
                } else if ("1".equals(getStatus(adBean.getExtendJsonModel()))) {
                    ToastMaker.show("该权益已下架");
                    return;
                }
                startWebView(adBean, mContext.get(), adBean.getAdName(), adBean.getExternalPage(), adBean.getShowH5Title());

            }
        });
    }

    /**
     * Returns the "status" value from the ad's extension JSON, or "" when the input is empty, is
     * not valid JSON, or has no status key. For example, {"status":"1"} and {"status":1} both give
     * "1", because optString turns the number into text, and callers then treat the ad as
     * delisted.
     */
    public static String getStatus(String extendJsonModel) {
        if (StringUtil.isNotEmpty(extendJsonModel)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extendJsonModel);
            } catch (JSONException e) {
                // A parse failure is only printed, and jsonObject stays null, so the method falls
                // through and returns "".
                e.printStackTrace();
            }
            if (jsonObject != null && jsonObject.has("status")) {
                return jsonObject.optString("status", null);
            }
        }
        return "";
    }

}
