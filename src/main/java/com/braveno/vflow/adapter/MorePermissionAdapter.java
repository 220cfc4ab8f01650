/*
 * Binds each ADBean to a more_permission card: the main image and name, an optional subscript
 * image, and a normal and member price read from the bean's extendJsonModel JSON string. Images
 * load through GlideUtils with the adapter's context, which the constructor stores for convert to
 * use.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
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

public class MorePermissionAdapter extends BaseQuickAdapter<ADBean,BaseViewHolder> {

    public MorePermissionAdapter(Context context) {
        super(R.layout.more_permission);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ADBean item) {

        RoundedImageView ivIcon = (RoundedImageView) helper.getView(R.id.iv_icon);
        TextView mTvName = (TextView) helper.getView(R.id.tv_name);
        ImageView mSubscript = (ImageView) helper.getView(R.id.subscript);
        TextView mPrice = (TextView) helper.getView(R.id.price);
        TextView mVipPrice = (TextView) helper.getView(R.id.vip_price);
        GlideUtils.getInstance().loadImage(mContext,ivIcon,item.getAdImgUrl());
        mTvName.setText(item.getAdName());
        // The subscript shows only when an icon URL exists; otherwise it is set GONE so it takes
        // no space.
        if (StringUtil.isNotEmpty(item.getAdIconUrl())) {
            mSubscript.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().loadImage(mContext,mSubscript,item.getAdIconUrl());
        } else {
            mSubscript.setVisibility(View.GONE);
        }
        // Example: {"price":99,"activityPrice":79} shows both views, the price with the
        // original-price prefix; {"price":99} shows only the plain price; an object with neither
        // key, or an empty model, hides both.
        if (StringUtil.isNotEmpty(item.getExtendJsonModel())) {
            try {
                JSONObject jsonObject = new JSONObject(item.getExtendJsonModel());
                if (jsonObject.has("activityPrice")) {
                    mVipPrice.setVisibility(View.VISIBLE);
                    mVipPrice.setText("会员:" + StringUtil.getPriceShow(jsonObject.optDouble("activityPrice")) + "元");
                } else {
                    mVipPrice.setVisibility(View.GONE);
                }
                if (jsonObject.has("price")) {
                    mPrice.setVisibility(View.VISIBLE);
                    // The prefix is added only when a member price sits beside it, so the two
                    // prices can be told apart.
                    if (jsonObject.has("activityPrice")) {
                        mPrice.setText("原价:" + StringUtil.getPriceShow(jsonObject.optDouble("price")) + "元");
                    } else {
                        mPrice.setText(StringUtil.getPriceShow(jsonObject.optDouble("price")) + "元");
                    }
                } else {
                    mPrice.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mPrice.setVisibility(View.GONE);
            mVipPrice.setVisibility(View.GONE);
        }

    }
}
