/*
 * Binds recommended products to list rows: icon, name, and an amount and rate parsed from each
 * item's extend JSON, plus an optional corner badge image. One Gson parse per bind supplies the
 * amount, the rate and the action label. When the JSON is missing or fails to parse, the row falls
 * back to dash placeholders.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.AllRecommendExtendBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;

/**
 * 推荐列表适配器
 */

public class AllRecommendAdapter extends BaseQuickAdapter<ADBean, BaseViewHolder> {


    public AllRecommendAdapter(Context context) {
        super(R.layout.index_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ADBean adBean) {
        GlideUtils.getInstance().loadImage(mContext, (ImageView) helper.getView(R.id
                .iv_icon), adBean.getAdImgUrl());
        helper.setText(R.id.tv_app_name, adBean.getAdName());

        LinearLayout index_subscript_layout = helper.getView(R.id.index_subscript_layout);
        ImageView index_subscript_one = helper.getView(R.id.index_subscript_one);
        ImageView indexSubscriptTwo = helper.getView(R.id.index_subscript_two);
        ImageView indexSubscriptThree = helper.getView(R.id.index_subscript_three);

        // The amount and rate labels show "-" and the action label is empty unless extend JSON is
        // present and parses.
        helper.setText(R.id.tv_money, "-");
        helper.setText(R.id.tv_paint, "-");
        helper.setText(R.id.tv_take_money, "");
        // Parsing happens inside the try, so a malformed extend string throws before any label is
        // changed, and the empty catch leaves the dash defaults in place.
        if (StringUtil.isNotEmpty(adBean.getExtendJsonModel())) {
            Gson gson = new Gson();
            try {
                AllRecommendExtendBean allRecommendExtendBean = gson.fromJson(adBean
                        .getExtendJsonModel(), AllRecommendExtendBean.class);
                // The action label is set only once parsing succeeds, even if both quota and rate
                // turn out to be null.
                helper.setText(R.id.tv_take_money, R.string.take_money_now);
                if (allRecommendExtendBean.getQuota() != null) {
                    // The quota is truncated toward zero through intValue, so 5000.9 shows as 5000
                    // and no decimals ever appear.
                    helper.setText(R.id.tv_money, "" + new Double(allRecommendExtendBean
                            .getQuota().doubleValue()).intValue());
                } else {
                    helper.setText(R.id.tv_money, "-");
                }
                if (allRecommendExtendBean.getAnnualizedRate() != null) {
                    helper.setText(R.id.tv_paint, StringUtil.formatNumber(allRecommendExtendBean.getAnnualizedRate()) + "%");
                } else {
                    helper.setText(R.id.tv_paint, "-");
                }

            } catch (Exception e) {

            }
        }

        // Only the first badge image is ever loaded or shown here; the second and third badge
        // views are never touched, so they keep their layout visibility.
        if (StringUtil.isNotEmpty(adBean.getAdIconUrl())){
            index_subscript_layout.setVisibility(View.VISIBLE);
            index_subscript_one.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().loadImageByNoError(mContext, index_subscript_one, adBean.getAdIconUrl());

        } else {
            index_subscript_layout.setVisibility(View.GONE);
        }

    }
}
