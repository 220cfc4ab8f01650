/*
 * Feeds the recommendation header banner. Each ADBean becomes either a plain clickable image or,
 * when it has no image URL, a product card built from an IndexBean parsed out of its extended
 * JSON. onCreateHolder inflates one full-size page and BannerViewHolder caches its views.
 * onBindView then picks the layout, fills amounts and rates according to the net-in flag and login
 * state, and wires the clicks. Both click paths hand the bean to the PermissionOnClick registered
 * through setPermissionOnClick, so that listener has to be set before any page is tapped.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.JsonUtil;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.IndexBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class RecommendHeadBannerAdapter extends BannerAdapter<ADBean, RecommendHeadBannerAdapter.BannerViewHolder> {
    private Context mContext;
    /**
     * Receives the tapped bean; the click listeners dereference it without a null check.
     */
    private RecommendHeadBannerAdapter.PermissionOnClick mPermissionOnClick;

    public RecommendHeadBannerAdapter(List<ADBean> mDatas, Context context) {
        super(mDatas);
        mContext = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The page layout is forced to MATCH_PARENT in both directions so each banner page fills
        // the banner container.
        View bannderView = BannerUtils.getView(parent, R.layout.head_bannder_item);
        bannderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(bannderView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, ADBean data, int position, int size) {

        // An empty image URL selects the product-card layout; any other value shows only the
        // image.
        if (StringUtil.isEmpty(data.getAdImgUrl())) {
            IndexBean indexBean = JsonUtil.stringToBean(data.getExtendJsonModel(), IndexBean.class);
            // When the extended JSON yields no IndexBean, both layouts are hidden and both
            // listeners cleared, so a reused page shows nothing and ignores taps.
            if (indexBean == null) {
                holder.mBannerImg.setVisibility(View.GONE);
                holder.mProductLayout.setVisibility(View.GONE);
                holder.mBannerImg.setOnClickListener(null);
                holder.mGetMoneyBut.setOnClickListener(null);
                return;
            }
            holder.mBannerImg.setVisibility(View.GONE);
            holder.mProductLayout.setVisibility(View.VISIBLE);
            holder.mProductName.setText(indexBean.getProName());
            if (indexBean.getTodayIsSuperDay()) {
                holder.mSuperImg.setVisibility(View.VISIBLE);
            } else {
                holder.mSuperImg.setVisibility(View.GONE);
            }

            // Net-in users see the remaining real quota with daily rate, annualized rate and total
            // quota. Everyone else sees the plain quota under the maximum-amount label, with the
            // rate row hidden.
            if (indexBean.isNetInFlag()) {
                holder.mAmountValue.setText(StringUtil.getMoneyShow(indexBean.getRealSurplusQuota()));
                //总额度、日息、折合年化利率
                holder.mDailyLayout.setVisibility(View.VISIBLE);
                holder.mMaximumAmount.setText("可用额度（元）");
                holder.mDailyInterest.setText(Html.fromHtml("日息：<font color='#238BE6'>" + StringUtil.formatNumber(indexBean.getRealDailyRate()) + "%</font>"));
                holder.mConvertedAnnualizedInterestRate.setText(Html.fromHtml("折合年化利率：<font color='#238BE6'>" + StringUtil.formatNumber(indexBean.getRealAnnualizedRate()) + "%</font>"));
                holder.mTotalAmount.setText(Html.fromHtml("总额度：<font color='#238BE6'>" + StringUtil.getMoneyShow(indexBean.getRealQuota()) + "</font>"));
            } else {
                holder.mAmountValue.setText(StringUtil.getMoneyShow(indexBean.getQuota()));
                holder.mDailyLayout.setVisibility(View.GONE);
                holder.mMaximumAmount.setText("最高额度（元）");
            }
            // This block runs after the one above and overrides it. A logged-in user's
            // daily-interest text is blanked even if a rate was just written. A logged-out user
            // always gets the rate row shown, with the bean's unLoginText in place of the rate.
            if (User.getInstance().isLogin()) {
                holder.mDailyInterest.setText("");
            } else {
                holder.mDailyLayout.setVisibility(View.VISIBLE);
                holder.mDailyInterest.setText(Html.fromHtml("<font color='#238BE6'>" + data.getUnLoginText() + "</font>"));
            }
            // In the product layout only the button takes the tap. It forwards the bound bean and
            // reports the click to Sensors Data tracking.
            holder.mGetMoneyBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPermissionOnClick.onClick(data);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.mBannerImg.setVisibility(View.VISIBLE);
            holder.mProductLayout.setVisibility(View.GONE);
            GlideUtils.getInstance().loadImage(mContext, holder.mBannerImg, data.getAdImgUrl(), R.drawable.index_head);
            // In image mode the picture itself receives the tap and forwards the bean the same way
            // as the product button.
            holder.mBannerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPermissionOnClick.onClick(data);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setPermissionOnClick(PermissionOnClick permissionOnClick) {
        mPermissionOnClick = permissionOnClick;
    }

    /**
     * Callback for taps on any banner page; it gets the ADBean that was bound to that page.
     */
    public interface PermissionOnClick {
        void onClick(ADBean bean);
    }

    /**
     * Looks up the views of head_bannder_item once per page, so onBindView makes no findViewById
     * calls.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView mBannerImg;
        TextView mProductName;
        ImageView mSuperImg;
        TextView mAmountValue;
        TextView mGetMoneyBut;
        TextView mMaximumAmount, mDailyInterest, mConvertedAnnualizedInterestRate, mTotalAmount;
        ConstraintLayout mProductLayout;
        LinearLayout mDailyLayout;

        public BannerViewHolder(View view) {
            super(view);
            mBannerImg = view.findViewById(R.id.banner_img);
            mProductName = view.findViewById(R.id.product_name);
            mSuperImg = view.findViewById(R.id.super_img);
            mAmountValue = view.findViewById(R.id.amount_value);
            mGetMoneyBut = view.findViewById(R.id.get_money_but);
            mMaximumAmount = view.findViewById(R.id.maximum_amount);
            mDailyInterest = view.findViewById(R.id.daily_interest);
            mConvertedAnnualizedInterestRate = view.findViewById(R.id.converted_annualized_interest_rate);
            mTotalAmount = view.findViewById(R.id.total_amount);
            mProductLayout = view.findViewById(R.id.product_layout);
            mDailyLayout = view.findViewById(R.id.daily_layout);
        }
    }
}
