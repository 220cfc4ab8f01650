/*
 * Binds advertisement beans to the two-column recommendation item. Each row shows a name, a main
 * image loaded through GlideUtils, an optional corner badge and price text taken from the bean's
 * extended JSON. convert sets every view's visibility on each path, so a recycled row never keeps
 * the previous bean's badge or prices. The static getIntroduction helper pulls the proDec text out
 * of the same JSON, and convert uses it for beans whose marketTargetType is "1".
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendDoubleListAdapter extends BaseQuickAdapter<ADBean, BaseViewHolder> {

    public RecommendDoubleListAdapter(Context context) {
        // The context goes into the base adapter's mContext, which convert later needs for Glide
        // loads and color lookups.
        super(R.layout.recommend_double_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ADBean item) {
        helper.setText(R.id.double_item_name, item.getAdName());
        RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.double_item_img);
        RoundedImageView doubleSubscrip = (RoundedImageView) helper.getView(R.id.double_subscrip);
        TextView price = (TextView) helper.getView(R.id.double_item_price);
        TextView vipPrice = (TextView) helper.getView(R.id.double_vip_price);
        GlideUtils.getInstance().loadImage(mContext, imageView, item.getAdImgUrl());

        //设置角标
        if (StringUtil.isNotEmpty(item.getAdIconUrl())) {
            doubleSubscrip.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().loadImage(mContext, doubleSubscrip, item.getAdIconUrl());
        } else {
            doubleSubscrip.setVisibility(View.GONE);
        }

        //设置价格

        if (StringUtil.isNotEmpty(item.getExtendJsonModel())) {
            try {
                // Parsing happens before the branch, so a malformed JSON string lands in the catch
                // block and hides both price labels, even for the proDec case.
                JSONObject jsonObject = new JSONObject(item.getExtendJsonModel());
                // For marketTargetType "1" the regular price is hidden and the second label shows
                // the proDec introduction instead of a price.
                if ("1".equals(item.getMarketTargetType())) {
                    price.setVisibility(View.GONE);
                    vipPrice.setVisibility(View.VISIBLE);
                    vipPrice.setText(getIntroduction(item.getExtendJsonModel()));
                } else {
                    // Example: {"price":99,"activityPrice":79} gives "会员:" with 79 and "原价:" with
                    // 99 in the have_vip_price color. With only "price":99 the label is just the
                    // amount plus 元, in the not_have_vip_price color. All amounts go through
                    // StringUtil.getPriceShow.
                    if (jsonObject.has("activityPrice")) {
                        // Showing the price label here is provisional; if the JSON has no price
                        // key, the else branch below hides it again.
                        price.setVisibility(View.VISIBLE);
                        vipPrice.setVisibility(View.VISIBLE);
                        vipPrice.setText("会员:" + StringUtil.getPriceShow(jsonObject.optDouble("activityPrice")) + "元");
                    } else {
                        vipPrice.setVisibility(View.GONE);
                    }

                    if (jsonObject.has("price")) {
                        price.setVisibility(View.VISIBLE);
                        if (jsonObject.has("activityPrice")) {
                            price.setText("原价:" + StringUtil.getPriceShow(jsonObject.optDouble("price")) + "元");
                            price.setTextColor(mContext.getResources().getColor(R.color.have_vip_price));
                        } else {
                            price.setText(StringUtil.getPriceShow(jsonObject.optDouble("price")) + "元");
                            price.setTextColor(mContext.getResources().getColor(R.color.not_have_vip_price));
                        }
                    } else {
                        price.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                price.setVisibility(View.GONE);
                vipPrice.setVisibility(View.GONE);
            }
        } else {
            price.setVisibility(View.GONE);
            vipPrice.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the proDec value from the JSON, or an empty string when the input is empty, cannot
     * be parsed or lacks that key. Parse errors are only printed.
     */
    public static String getIntroduction(String extendJsonModel) {
        String introdution = "";
        JSONObject jsonObject = null;
        if (StringUtil.isNotEmpty(extendJsonModel)) {
            try {
                jsonObject = new JSONObject(extendJsonModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && jsonObject.has("proDec")) {
                introdution = jsonObject.optString("proDec", null);
            }
        }
        return introdution;
    }
}
