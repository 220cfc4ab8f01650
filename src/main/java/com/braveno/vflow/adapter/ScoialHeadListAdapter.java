/*
 * Binds ADBeans to the social header item: the ad name becomes the text and the ad image loads
 * into a rounded image view through GlideUtils, with no badge or price handling.
 */
package com.braveno.vflow.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.view.RoundedImageView;

public class ScoialHeadListAdapter extends BaseQuickAdapter<ADBean, BaseViewHolder> {

    /**
     * The context goes into the base adapter's mContext for the Glide call in convert.
     */
    public ScoialHeadListAdapter(Context context) {
        super(R.layout.social_head_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ADBean item) {
        helper.setText(R.id.ad_text, item.getAdName());
        RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.ad_img);
        GlideUtils.getInstance().loadImage(mContext, imageView, item.getAdImgUrl());
    }

}
