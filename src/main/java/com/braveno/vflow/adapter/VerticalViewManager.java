/*
 * Binds a recommend block row in one of two forms: a product card built from the ad's extend JSON,
 * or a plain image banner when that JSON is empty. setVerticalView picks the form, stores the item
 * and its ad in fields, and passes the holder to initData or initImgData, which fill the views and
 * attach click listeners. Clicks skip fast repeats, log the ad, record business clicks for some
 * targets and open a web page through the inherited startWebView. The card's load-more link opens
 * MoreRecommendActivity instead. Each bind overwrites the shared fields, so they describe the most
 * recently bound row.
 */
package com.braveno.vflow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.JsonUtil;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.MoreRecommendActivity;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.IndexBean;
import com.braveno.vflow.bean.RecommendBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VerticalViewManager extends RecommendManager {

    /**
     * Holder from the latest setVerticalView call, assigned only after that row has been filled.
     */
    BaseViewHolder helper;
    private IndexBean indexBeanList;
    /**
     * The activity is held weakly so this manager does not keep it reachable; every use goes
     * through get().
     */
    private WeakReference<Activity> mContext;
    private ADBean mADBean;
    private RecommendBean mRecommendBean;
    /**
     * Page number sent as curPage in the product URL, recomputed from the row position on each
     * card click.
     */
    private int h5Page = 1;

    public VerticalViewManager(Activity context, RecommendAdapter indexListAdapter) {

        mContext = new WeakReference<>(context);
    }

    public void setVerticalView(BaseViewHolder helper, RecommendBean item) {
        mADBean = item.getAdBean();
        mRecommendBean = item;
        // A non-empty extend JSON is parsed into an IndexBean, which also stays in indexBeanList,
        // and is shown as a product card; otherwise only the ad image is shown.
        if (StringUtil.isNotEmpty(mADBean.getExtendJsonModel())) {
            indexBeanList = JsonUtil.stringToBean(mADBean.getExtendJsonModel(), IndexBean.class);
            initData(helper, indexBeanList, item.getAdBean());
        } else {
            initImgData(helper, item);
        }
        this.helper = helper;
    }

    private void initData(BaseViewHolder helper, final IndexBean item, final ADBean adBean) {
        // The card and the banner share one layout, so each form hides the other's root view
        // before filling its own.
        helper.setGone(R.id.index_image, false);
        helper.setVisible(R.id.index_constraint, true);
        GlideUtils.getInstance().loadImage(mContext.get(), (ImageView) helper.getView(R.id.iv_icon), item.getProLogo());
        helper.setText(R.id.tv_app_name, item.getProName());
        // State 2 shows the real quota; every other state shows the nominal quota.
        if (item.getStates() == 2) {
            helper.setText(R.id.tv_money, StringUtil.getMoneyShow(item.getRealQuota()));
        } else {
            helper.setText(R.id.tv_money, StringUtil.getMoneyShow(item.getQuota()));
        }
        helper.setText(R.id.tv_paint, StringUtil.formatNumber(item.getAnnualizedRate()) + "%");

        TextView tv_take_money = helper.getView(R.id.tv_take_money);
        LinearLayout index_subscript_layout = helper.getView(R.id.index_subscript_layout);
        ImageView index_subscript_one = helper.getView(R.id.index_subscript_one);
        ImageView index_subscript_two = helper.getView(R.id.index_subscript_two);
        ImageView index_subscript_three = helper.getView(R.id.index_subscript_three);
        // States -1, 1, 2 and 3 each set the button's text, background and text color, and states
        // 1 (when docking type is not 1) and 2 also replace the rate with the real annualized
        // rate; any other state leaves the button's text and colors unchanged.
        if (item.getStates() == -1) {
            helper.setText(R.id.tv_take_money, R.string.apply_now);
            tv_take_money.setBackgroundResource(R.drawable.take_money_white_bg);
            tv_take_money.setTextColor(mContext.get().getResources().getColor(R.color.tab_select));
        } else if (item.getStates() == 1) {
            if (item.getDockingType() == 1) {
                helper.setText(R.id.tv_take_money, "审核中");
                tv_take_money.setBackgroundResource(R.drawable.take_money_white_bg);
                tv_take_money.setTextColor(mContext.get().getResources().getColor(R.color.tab_select));
            } else {
                helper.setText(R.id.tv_take_money, R.string.take_money_now);
                helper.setText(R.id.tv_paint, StringUtil.formatNumber(item.getRealAnnualizedRate()) + "%");
                tv_take_money.setBackgroundResource(R.drawable.take_money_bg);
                tv_take_money.setTextColor(mContext.get().getResources().getColor(R.color.white));
            }
        } else if (item.getStates() == 2) {
            helper.setText(R.id.tv_take_money, R.string.take_money_now);
            helper.setText(R.id.tv_paint, StringUtil.formatNumber(item.getRealAnnualizedRate()) + "%");
            tv_take_money.setBackgroundResource(R.drawable.take_money_bg);
            tv_take_money.setTextColor(mContext.get().getResources().getColor(R.color.white));
        } else if (item.getStates() == 3) {
            helper.setText(R.id.tv_take_money, "暂不符合");
            tv_take_money.setBackgroundResource(R.drawable.take_money_bg);
            tv_take_money.setTextColor(mContext.get().getResources().getColor(R.color.white));
        }

        if (StringUtil.isNotEmpty(item.getTitle())) {
            helper.setVisible(R.id.index_title_layout, true);
            helper.setText(R.id.index_img_title, item.getTitle());
        } else {
            helper.setGone(R.id.index_title_layout, false);
        }
        if (item.isLoadMore()) {
            helper.setVisible(R.id.load_mor_view, true);
        } else {
            helper.setGone(R.id.load_mor_view, false);
        }

        // Label images fill up to three slots; the first label hides slots two and three so a
        // reused view starts empty, and each label from the third on loads into slot three, so the
        // last one requested ends up there.
        if (ListUtils.isNotEmpty(item.getLabel())) {
            index_subscript_layout.setVisibility(View.VISIBLE);
            List<String> labelList = item.getLabel();
            for (int i = 0; i < labelList.size(); i++) {
                if (i == 0) {
                    GlideUtils.getInstance().loadImageByNoError(mContext.get(), index_subscript_one, labelList.get(i));
                    index_subscript_one.setVisibility(View.VISIBLE);
                    index_subscript_two.setVisibility(View.GONE);
                    index_subscript_three.setVisibility(View.GONE);
                } else if (i == 1) {
                    GlideUtils.getInstance().loadImageByNoError(mContext.get(), index_subscript_two, labelList.get(i));
                    index_subscript_two.setVisibility(View.VISIBLE);
                } else {
                    GlideUtils.getInstance().loadImageByNoError(mContext.get(), index_subscript_three, labelList.get(i));
                    index_subscript_three.setVisibility(View.VISIBLE);
                }
            }
        } else {
            index_subscript_layout.setVisibility(View.GONE);
        }

        helper.getView(R.id.index_constraint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat click is tracked but does nothing else.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ApiHelper.getInstance().updateLog(adBean, Constant.CLICK_CONSTANT);
                // A null tech-support value opens nothing after the click log; 0 opens the ad's
                // external page, and any other value records the business click and a task, then
                // opens the product page URL.
                if (item.getTechSupprot() != null) {
                    if (item.getTechSupprot() == 0) {
                        startWebView(adBean, mContext.get(), item.getProName(), adBean.getExternalPage(), 1);
                    } else {
                        ApiHelper.getInstance().businessClickRecord(adBean.getId(), item.getProductId() + "");
                        MyTaskUtil.customizeTask("1", item.getProductId() + "");
                        // Pages hold ten rows: adapter positions 0-9 give page 1, and position 10
                        // gives ceil(11 / 10.0) = 2.
                        h5Page = (int) Math.ceil((helper.getAdapterPosition() + 1) / 10.0);
                        startWebView(adBean, mContext.get(), item.getProName(), getStringUrl(item.getProductId(), h5Page, 2), 1);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        helper.getView(R.id.load_mor_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // When needToLogin returns true, the click ends with no navigation.
                if (User.getInstance().needToLogin(mContext.get())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent(mContext.get(), MoreRecommendActivity.class);
                // These extras come from mRecommendBean, which is read at click time and so holds
                // the item from the latest setVerticalView call.
                intent.putExtra("pageCode", mRecommendBean.getMenuId());
                intent.putExtra("blockType", mRecommendBean.getBlockType());
                intent.putExtra("showCode", mRecommendBean.getShowCode());
                mContext.get().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initImgData(BaseViewHolder helper, final RecommendBean item) {
        helper.setVisible(R.id.index_image, true);
        helper.setGone(R.id.index_constraint, false);
        final ADBean adBean = item.getAdBean();
        GlideUtils.getInstance().loadImage(mContext.get(), (ImageView) helper.getView(R.id.index_image), adBean.getAdImgUrl());
        if (StringUtil.isNotEmpty(item.getTitle())) {
            helper.setVisible(R.id.index_title_layout, true);
            helper.setText(R.id.index_img_title, item.getTitle());
        } else {
            helper.setGone(R.id.index_title_layout, false);
        }
        helper.getView(R.id.index_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ApiHelper.getInstance().updateLog(adBean, Constant.CLICK_CONSTANT);
                // A market target type of "1" records the business click and task; other types
                // first read the status from the extend JSON, and a status of "1" shows a toast
                // and stops before any page opens.
                if ("1".equals(adBean.getMarketTargetType())) {
                    ApiHelper.getInstance().businessClickRecord(adBean.getId(), adBean.getMarketId());
                    MyTaskUtil.customizeTask("1", adBean.getMarketId());
                } else {
                    final String status = getStatus(adBean.getExtendJsonModel());
                    if ("1".equals(status)) {
                        ToastMaker.show("该权益已下架");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }

                // Both paths that reach here open the ad's external page, passing the ad name and
                // its showH5Title value.
                startWebView(mContext.get(), adBean.getAdName(), adBean.getExternalPage(), adBean.getShowH5Title());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The product page's URL; startWebView adds the token and encodes it.
     */
    public String getStringUrl(int productId, int curPage, int type) {
        String url = "";
        try {
            // With productId 7 and curPage 2 this gives H5_HOST followed by
            // finance/detail?productId=7&curPage=2&productType=2; initData passes 2 as the type.
            url = URLConfig.H5_HOST + "finance/detail?productId=" + productId
                    + "&curPage=" + curPage + "&productType=" + type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取权益是否下架
     */
    public static String getStatus(String indexExtendEntityJsonModel) {
        // Returns "" for empty input, for JSON that fails to parse and when there is no status
        // key; when the key exists, the value comes from optString with a null fallback, which the
        // caller's "1".equals check handles.
        JSONObject jsonObject = null;
        if (StringUtil.isNotEmpty(indexExtendEntityJsonModel)) {
            try {
                jsonObject = new JSONObject(indexExtendEntityJsonModel);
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
