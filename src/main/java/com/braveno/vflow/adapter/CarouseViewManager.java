/*
 * Builds an auto-scrolling banner card for a RecommendBean and reports each ad's exposure and
 * clicks. setVerticalView stores the bean and calls initData, which binds the title and content,
 * creates a RecommendBannerAdapter over the ad list, configures the banner and its indicator, and
 * registers three listeners. The bean's bannerUpdate list is the shared record of ads already
 * counted as exposed. Page changes add to it, and the fragment's clean callback empties it so ads
 * can be reported again. The fragment's setUpdate callback turns exposure reporting on or off.
 */
package com.braveno.vflow.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.RecommendBean;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.fragment.PermissionAndRecommendBaseFragment;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.lang.ref.WeakReference;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播卡片
 */
public class CarouseViewManager extends RecommendManager {
    /**
     * Weak reference to the activity; after the activity is collected, get() returns null, and
     * that null flows into the banner adapter, dip2px and startWebView.
     */
    private WeakReference<Activity> mContext;
    private RecommendBean mRecommendBean;
    private TextView mTitle;
    private TextView mContent;
    private Banner mBanner;
    private RecommendBannerAdapter mRecommendBannerAdapter;
    private RectangleIndicator mRectangleIndicator;
    /**
     * Gate for exposure reports in onPageSelected. It starts true and is written only by the
     * fragment's setUpdate callback.
     */
    private boolean isUpdate = true;
    private boolean canUpdate = true;
    private PermissionAndRecommendBaseFragment mPermissionAndRecommendBaseFragment;
    BaseViewHolder helper;

    /**
     * Keeps the fragment so that initData can register the update listener on it.
     */
    public CarouseViewManager(Activity context, RecommendAdapter recommendAdapter,
                              PermissionAndRecommendBaseFragment permissionAndRecommendBaseFragment) {
        this.mContext = new WeakReference<>(context);
        mPermissionAndRecommendBaseFragment = permissionAndRecommendBaseFragment;
    }

    public void setVerticalView(BaseViewHolder helper, RecommendBean item) {
        mRecommendBean = item;
        initData(helper, item);
        this.helper = helper;
    }

    private void initData(BaseViewHolder helper, RecommendBean item) {

        mTitle = helper.getView(R.id.carousel_title_text);
        mContent = helper.getView(R.id.carousel_content_text);
        mBanner = helper.getView(R.id.carousel_banner);
        mRectangleIndicator = helper.getView(R.id.carousel_rectangleIndicator);

        mTitle.setText(item.getTitle());
        mContent.setText(item.getContent());

        mRecommendBannerAdapter = new RecommendBannerAdapter(item.getADBeanList(), mContext.get());

        // The banner advances every 4000 ms. The indicator is 4dp tall with widths of 4dp and
        // 12dp, converted to pixels for the current activity.
        mBanner.setAdapter(mRecommendBannerAdapter)
                .setBannerGalleryEffect(14, 10, 1)
                // 设置为自动轮播
                .isAutoLoop(true)
                // 设置轮播的时间间隔，单位为毫秒
                .setLoopTime(4000)
                // 设置使用的指示器
                .setIndicator(mRectangleIndicator, false)
                .setIndicatorWidth(UIUtil.dip2px(mContext.get(), 4), UIUtil.dip2px(mContext.get(),
                        12))
                .setIndicatorHeight(UIUtil.dip2px(mContext.get(), 4))
                .setIndicatorSelectedColorRes(R.color.tab_select)
                .setIndicatorNormalColorRes(R.color.tab_select_50);
        // Position 0 is recorded up front because onPageSelected skips it. An empty ad list
        // records nothing.
        if (ListUtils.isNotEmpty(item.getADBeanList())) {
            item.getBannerUpdate().add(item.getADBeanList().get(0));
        }
        mBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is used directly as an index into the ad list. An ad is reported at
                // most once until the record is cleared, and the lookup compares by reference. For
                // example, visiting pages 1, 2, 1 logs exposure for pages 1 and 2 only.
                if (position != 0 && isUpdate) {
                    // 上报
                    boolean isRepeat = false;
                    if (ListUtils.isNotEmpty(item.getADBeanList())){
                        for (ADBean adBean : item.getBannerUpdate()) {
                            if (item.getADBeanList().get(position) == adBean) {
                                isRepeat = true;
                                break;
                            }
                        }
                        if (isRepeat)
                            return;
                        item.getBannerUpdate().add(item.getADBeanList().get(position));
                        if (ListUtils.isNotEmpty(item.getADBeanList())) {
                            ADBean adBean = item.getADBeanList().get(position);
                            ApiHelper.getInstance().updateLog(adBean, Constant.EXPOSURE_CONSTANT);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // clean() empties this bean's record so that later page changes report again;
        // setUpdate(false) stops reporting without clearing the record.
        mPermissionAndRecommendBaseFragment.setUpdateListener(new PermissionAndRecommendBaseFragment.UpdateListener() {
            @Override
            public void clean() {
                item.getBannerUpdate().clear();
            }

            @Override
            public void setUpdate(boolean isRecommend) {
                isUpdate = isRecommend;
            }
        });
        // Each banner click is logged first. Type "1" ads also record the business click and
        // vendor task and skip the status check. Any other type with status "1" shows the
        // off-shelf toast and does not open. Here the ad itself is passed to startWebView as the
        // first argument.
        mRecommendBannerAdapter.setPermissionOnClick(new RecommendBannerAdapter.PermissionOnClick() {
            @Override
            public void onClick(ADBean adBean) {
                ApiHelper.getInstance().updateLog(adBean, Constant.CLICK_CONSTANT);
                if ("1".equals(adBean.getMarketTargetType())){
                    // 业务数据点击数据上报
                    ApiHelper.getInstance().businessClickRecord(adBean.getId(), adBean.getMarketId());
                    // 厂商任务上报
                    MyTaskUtil.customizeTask("1", adBean.getMarketId());
                }else if ("1".equals(getStatus(adBean.getExtendJsonModel()))) {
                    ToastMaker.show("该权益已下架");
                    return;
                }
                startWebView(adBean, mContext.get(), adBean.getAdName(), adBean.getExternalPage(), adBean.getShowH5Title());
            }
        });
    }

    /**
     * Returns the status field of the extend JSON as a string, or "" when the input is empty,
     * malformed or has no status key; {"status":1} gives "1".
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
