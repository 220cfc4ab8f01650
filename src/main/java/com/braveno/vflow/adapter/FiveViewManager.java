/*
 * Binds a recommendation card that shows up to five ADBean entries. The first entry goes in a
 * large slot with an optional badge image, the next four go in PermissionItemView slots, and a
 * find-more link appears when the list holds more than five. setVerticalView stores the
 * RecommendBean and then calls initData, which reads that bean for the card title and content,
 * fills the slots by list index and attaches click listeners that capture the list. Each slot
 * click logs the click and stops at entries whose JSON status marks them as off shelf. Otherwise
 * it records business clicks for target type "1" and opens the entry through startWebView.
 */
package com.braveno.vflow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.AllRecommendActivity;
import com.braveno.vflow.activity.MorePermissionActivity;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.RecommendBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.PermissionItemView;
import com.braveno.vflow.view.RoundedImageView;
import com.braveno.vflow.view.ToastMaker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FiveViewManager extends RecommendManager {

    private List<ADBean> indexBeanList;

    PermissionItemView mPermissionTwo;

    PermissionItemView mPermissionThree;

    PermissionItemView mPermissionFour;

    private TextView mFindMore;

    /**
     * The activity is held weakly so the manager does not keep it alive. get() returns null once
     * the activity has been collected, and each use here calls get() at the moment it needs the
     * activity.
     */
    private WeakReference<Activity> mContext;

    private int mType;

    View viewLin2;

    View viewLin3;

    ConstraintLayout permissionBottomView;

    RelativeLayout mRelativeLayout3;

    RoundedImageView mPermissionImgOne;

    TextView mPermissionNameOne;

    TextView mPermissionIntroductionOne;

    private RoundedImageView mPermissionSubscrip;

    PermissionItemView mPermissionOne;

    /**
     * Must be assigned before initData runs, because initData reads the card title and content
     * from it.
     */
    private RecommendBean mRecommendBean;

    private TextView mTitle;

    private TextView mContent;
    /**
     * Holder of the last bound card, stored only after initData has finished.
     */
    BaseViewHolder helper;

    public FiveViewManager(Activity context, int type) {
        mContext = new WeakReference<>(context);
        mType = type;
    }

    /**
     * Stores the bean before calling initData, because initData reads mRecommendBean rather than
     * taking the bean as an argument.
     */
    public void setVerticalView(BaseViewHolder helper, RecommendBean item) {
        indexBeanList = item.getADBeanList();
        mRecommendBean = item;
        // The list is cast to ArrayList so that it can be passed in an Intent as a parcelable
        // array list. This requires getADBeanList to return an ArrayList at runtime, or the cast
        // throws ClassCastException.
        initData(helper, (ArrayList<ADBean>) item.getADBeanList(), item.getTitle());
        this.helper = helper;
    }


    /**
     * title is used only as the find-more Intent extra, while the card heading comes from
     * mRecommendBean. item and title are final because the click listeners below capture them.
     */
    private void initData(BaseViewHolder helper, final ArrayList<ADBean> item, final String title) {
        mPermissionImgOne = helper.getView(R.id.permission_img_one);
        mPermissionNameOne = helper.getView(R.id.permission_name_one);
        mPermissionIntroductionOne = helper.getView(R.id.permission_introduction_one);
        mRelativeLayout3 = helper.getView(R.id.relativeLayout3);
        permissionBottomView = helper.getView(R.id.permission_bootom_view);
        mPermissionSubscrip = helper.getView(R.id.permission_subscrip_one);

        mPermissionOne = helper.getView(R.id.permission_one);
        viewLin2 = helper.getView(R.id.view_lin2);
        mPermissionTwo = helper.getView(R.id.permission_two);

        mFindMore = helper.getView(R.id.find_more_permission);

        mPermissionThree = helper.getView(R.id.permission_three);
        mPermissionFour = helper.getView(R.id.permission_four);
        mTitle = helper.getView(R.id.five_data_title);
        mContent = helper.getView(R.id.five_data_content);
        viewLin3 = helper.getView(R.id.view_lin3);

        mTitle.setText(mRecommendBean.getTitle());
        mContent.setText(mRecommendBean.getContent());

        // The large slot and all four small slots are hidden first because the holder is recycled;
        // only slots with data are shown again below. The divider lines and bottom view are only
        // ever made visible here, never hidden.
        mRelativeLayout3.setVisibility(View.GONE);
        mPermissionOne.setVisibility(View.GONE);
        mPermissionTwo.setVisibility(View.GONE);
        mPermissionThree.setVisibility(View.GONE);
        mPermissionFour.setVisibility(View.GONE);

        // With an empty list, all five slots stay hidden and no slot data is written.
        if (ListUtils.isNotEmpty(item)) {
            // Five entries fill every slot, so find-more appears only from the sixth entry: a list
            // of 6 shows five slots and the link, while a list of 5 shows five slots and no link.
            if (item.size() > 5) {
                mFindMore.setVisibility(View.VISIBLE);
            } else {
                mFindMore.setVisibility(View.GONE);
            }

            // Entry 0 fills the large slot. Its badge image is shown only when adIconUrl is
            // non-empty and is hidden otherwise, so a recycled holder does not keep an old badge.
            if (item.size() > 0) {
                ADBean welfareBean = item.get(0);
                if (StringUtil.isNotEmpty(welfareBean.getAdIconUrl())) {
                    mPermissionSubscrip.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().loadImage(mContext.get(), mPermissionSubscrip, welfareBean.getAdIconUrl());
                } else {
                    mPermissionSubscrip.setVisibility(View.GONE);
                }
                // The large slot's introduction is parsed from the entry's extendJsonModel and is
                // empty when that JSON has no proDec key.
                GlideUtils.getInstance().loadImage(mContext.get(), mPermissionImgOne, welfareBean.getAdImgUrl());
                mPermissionNameOne.setText(welfareBean.getAdName());
                mPermissionIntroductionOne.setText(getIntroduction(welfareBean.getExtendJsonModel()));
                mRelativeLayout3.setVisibility(View.VISIBLE);
                permissionBottomView.setVisibility(View.VISIBLE);
            }

            // Entries 1 to 4 go to the four small slots in order, each only when the list is long
            // enough. For example, 3 entries show the large slot plus the first two small slots.
            // The divider lines appear with the first and third small slots.
            if (item.size() > 1) {
                ADBean welfareBean = item.get(1);
                mPermissionOne.setPermissionImgUrl(welfareBean.getAdImgUrl());
                mPermissionOne.setPermissionName(welfareBean.getAdName());
                mPermissionOne.setPermissionIntroduction(getIntroduction(welfareBean.getExtendJsonModel()));
                mPermissionOne.setVisibility(View.VISIBLE);
                viewLin2.setVisibility(View.VISIBLE);
            }

            if (item.size() > 2) {
                ADBean welfareBean = item.get(2);
                mPermissionTwo.setPermissionImgUrl(welfareBean.getAdImgUrl());
                mPermissionTwo.setPermissionName(welfareBean.getAdName());
                mPermissionTwo.setPermissionIntroduction(getIntroduction(welfareBean.getExtendJsonModel()));
                mPermissionTwo.setVisibility(View.VISIBLE);
            }

            if (item.size() > 3) {
                ADBean welfareBean = item.get(3);
                mPermissionThree.setPermissionImgUrl(welfareBean.getAdImgUrl());
                mPermissionThree.setPermissionName(welfareBean.getAdName());
                mPermissionThree.setPermissionIntroduction(getIntroduction(welfareBean.getExtendJsonModel()));
                mPermissionThree.setVisibility(View.VISIBLE);
                viewLin3.setVisibility(View.VISIBLE);
            }


            if (item.size() > 4) {
                ADBean welfareBean = item.get(4);
                mPermissionFour.setPermissionImgUrl(welfareBean.getAdImgUrl());
                mPermissionFour.setPermissionName(welfareBean.getAdName());
                mPermissionFour.setPermissionIntroduction(getIntroduction(welfareBean.getExtendJsonModel()));
                mPermissionFour.setVisibility(View.VISIBLE);
            }
        }
        // Every exit from this handler, early or not, reports the click to the Sensors tracking
        // helper. A fast second tap or a required login stops it. Otherwise the list is passed on
        // with the title to the next screen.
        mFindMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // needToLogin takes the current activity; when it returns true, nothing is opened
                // and only the click is tracked.
                if (User.getInstance().needToLogin((Activity) mContext.get())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                } else {
                    if (ListUtils.isNotEmpty(item)) {

                        Intent intent;
                        // Only entry 0's target type is checked, so a mixed list is routed by its
                        // first entry. "1" opens AllRecommendActivity with the list under
                        // recommendList, and any other value opens MorePermissionActivity with the
                        // list under permissionList.
                        if ("1".equals(item.get(0).getMarketTargetType())) {
                            intent = new Intent(mContext.get(), AllRecommendActivity.class);
                            intent.putParcelableArrayListExtra("recommendList", item);
                        } else {
                            intent = new Intent(mContext.get(), MorePermissionActivity.class);
                            intent.putParcelableArrayListExtra("permissionList", item);
                        }
                        intent.putExtra("title", title);
                        mContext.get().startActivity(intent);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });

        // The click log is sent before the status check, so taps on off-shelf entries are logged
        // too. An entry with target type "2" whose JSON status is "1" only shows a toast. Any
        // other entry records a business click and opens through startWebView with its name,
        // external page and title-display flag. get(0) stays in range because this slot is visible
        // only when the list has an entry.
        mRelativeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ApiHelper.getInstance().updateLog(item.get(0), Constant.CLICK_CONSTANT);
                if ("2".equals(item.get(0).getMarketTargetType()) && "1".equals(getStatus(item.get(0).getExtendJsonModel()))) {
                    ToastMaker.show("该权益已下架");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                businessClick(item, 0);
                startWebView(item.get(0), mContext.get(), item.get(0).getAdName(), item.get(0).getExternalPage(),item.get(0).getShowH5Title());
                //权益中心权益位（跳转营销H5）埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same steps as the large slot, for entry 1. The slot is visible only when the list has
        // more than one entry, which keeps get(1) in range.
        mPermissionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ApiHelper.getInstance().updateLog(item.get(1), Constant.CLICK_CONSTANT);
                if ("2".equals(item.get(1).getMarketTargetType()) && "1".equals(getStatus(item.get(1).getExtendJsonModel()))) {
                    ToastMaker.show("该权益已下架");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                businessClick(item, 1);
                startWebView(item.get(1), mContext.get(), item.get(1).getAdName(), item.get(1).getExternalPage(),item.get(1).getShowH5Title());
                //权益中心权益位（跳转营销H5）埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same steps for entry 2; the slot is visible only when the list has at least three
        // entries.
        mPermissionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ApiHelper.getInstance().updateLog(item.get(2), Constant.CLICK_CONSTANT);
                if ("2".equals(item.get(2).getMarketTargetType()) && "1".equals(getStatus(item.get(2).getExtendJsonModel()))) {
                    ToastMaker.show("该权益已下架");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                businessClick(item, 2);
                startWebView(item.get(2), mContext.get(), item.get(2).getAdName(), item.get(2).getExternalPage(),item.get(2).getShowH5Title());
                //权益中心权益位（跳转营销H5）埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same steps for entry 3; the slot is visible only when the list has at least four
        // entries.
        mPermissionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ApiHelper.getInstance().updateLog(item.get(3), Constant.CLICK_CONSTANT);
                if ("2".equals(item.get(3).getMarketTargetType()) && "1".equals(getStatus(item.get(3).getExtendJsonModel()))) {
                    ToastMaker.show("该权益已下架");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                businessClick(item, 3);
                startWebView(item.get(3), mContext.get(), item.get(3).getAdName(), item.get(3).getExternalPage(),item.get(3).getShowH5Title());
                //权益中心权益位（跳转营销H5）埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same steps for entry 4; the slot is visible only when the list has at least five
        // entries.
        mPermissionFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ApiHelper.getInstance().updateLog(item.get(4), Constant.CLICK_CONSTANT);
                if ("2".equals(item.get(4).getMarketTargetType()) && "1".equals(getStatus(item.get(4).getExtendJsonModel()))) {
                    ToastMaker.show("该权益已下架");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                businessClick(item, 4);
                startWebView(item.get(4), mContext.get(), item.get(4).getAdName(), item.get(4).getExternalPage(), item.get(4).getShowH5Title());
                //权益中心权益位（跳转营销H5）埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Records only target type "1": the entry's id and market id go to businessClickRecord, and
     * the market id is also passed to MyTaskUtil.customizeTask with the literal "1". Other types
     * are skipped.
     */
    private void businessClick(ArrayList<ADBean> item, int i) {
        if ("1".equals(item.get(i).getMarketTargetType())) {
            ApiHelper.getInstance().businessClickRecord(item.get(i).getId(), item.get(i).getMarketId());
            MyTaskUtil.customizeTask("1", item.get(i).getMarketId());
        }
    }

    /**
     * 权益描述的文字
     *
     * @param jsonModel
     * @return
     */

    public static String getIntroduction(String jsonModel) {
        // Returns "" when the text is empty, is not valid JSON, or has no proDec key; on invalid
        // JSON the exception is printed and parsing stops. Otherwise it returns the proDec value
        // as a string, so {"proDec":"Free delivery"} gives "Free delivery".
        if (StringUtil.isNotEmpty(jsonModel)) {
            JSONObject jsonObject = null;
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
     * Parses the same way as getIntroduction, but for the status key. The click handlers treat "1"
     * together with target type "2" as off shelf, and "" or any other value lets the click
     * through.
     */
    public static String getStatus(String jsonModel) {
        if (StringUtil.isNotEmpty(jsonModel)) {
            JSONObject jsonObject = null;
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
