/*
 * Binds ADBeans to the horizontal recommendation item. The name goes into the text view, the main
 * image is loaded through GlideUtils, and a subscript badge is shown only when the bean has an
 * icon URL.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.RoundedImageView;

public class RecommendHorizontalListAdapter extends BaseQuickAdapter<ADBean, BaseViewHolder> {

    public RecommendHorizontalListAdapter(Context context) {
        super(R.layout.recommend_horizontal_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ADBean item) {
        helper.setText(R.id.ad_text, item.getAdName());
        RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.ad_img);
        ImageView subscript_img = (ImageView) helper.getView(R.id.subscript_img);
        GlideUtils.getInstance().loadImage(mContext, imageView, item.getAdImgUrl());

        // The badge is hidden explicitly when the icon URL is empty, so a recycled row does not
        // keep another bean's badge.
        if (StringUtil.isNotEmpty(item.getAdIconUrl())) {
            subscript_img.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().loadImage(mContext, subscript_img, item.getAdIconUrl());
        } else {
            subscript_img.setVisibility(View.GONE);
        }

    }

}
