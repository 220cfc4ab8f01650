/*
 * Feeds a banner carousel with ad items whose images Glide loads from URLs, falling back to a
 * default picture when an item has no URL. Each holder keeps its current Glide target, so a rebind
 * can clear the pending load before starting another. The image view's tag records which URL the
 * view showed last. Tapping a page hands its ad item to the callback set with setPermissionOnClick
 * and then reports the click to the analytics tracker.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.util.StringUtil;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * 轮播图适配器
 */
public class RecommendBannerAdapter extends BannerAdapter<ADBean, RecommendBannerAdapter.BannerViewHolder> {

    private Context mContext;
    private RecommendBannerAdapter.PermissionOnClick mPermissionOnClick;

    public RecommendBannerAdapter(List<ADBean> mDatas, Context context) {
        super(mDatas);
        mContext = context;
    }

    //create vh and return vh instance
    @Override
    public RecommendBannerAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // MATCH_PARENT is set on the inflated page so each page fills the carousel's pager.
        View bannderView = BannerUtils.getView(parent, R.layout.bannder_image_view_item);
        bannderView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecommendBannerAdapter.BannerViewHolder(bannderView);
    }

    @Override
    public void onBindView(final RecommendBannerAdapter.BannerViewHolder holder, final ADBean data, int position, int size) {

        // Clearing the previous target cancels its request, so a slow load for the view's old URL
        // cannot land on the image after it has been rebound.
        if (holder.mTarget != null) {
            Glide.with(holder.mBannerImg).clear(holder.mTarget);
        }
        // With an empty URL the default picture is shown; any earlier request was already cleared
        // above.
        if (StringUtil.isEmpty(data.getAdImgUrl())) {
            holder.mBannerImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_photo_default));
        } else {
            // The tag holds the URL from this view's last bind; null means the view has not been
            // bound yet.
            String avatarTag = (String) holder.mBannerImg.getTag();
            // 复用的视图若显示的是其他图片，先重置为默认图
            if (avatarTag == null || avatarTag.equals(data.getAdImgUrl())) {
                // On a first bind or the same URL, the load goes straight over the current image,
                // so rebinding the same page does not flash the default picture.
                holder.mTarget = Glide.with(holder.mBannerImg).load(data.getAdImgUrl()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // A SimpleTarget only delivers the drawable, so it is set on the view here
                        // by hand.
                        holder.mBannerImg.setImageDrawable(resource);
                    }
                });
            } else {
                holder.mBannerImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_photo_default));
                // The default picture set above stays until this load's onResourceReady replaces
                // it.
                holder.mTarget = Glide.with(holder.mBannerImg).load(data.getAdImgUrl()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        holder.mBannerImg.setImageDrawable(resource);
                    }
                });
            }
        }
        // Recorded after the load starts, so the next bind of this view compares its new URL
        // against this one.
        holder.mBannerImg.setTag(data.getAdImgUrl());
        holder.mBannerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setPermissionOnClick has to run before a page
                // can be tapped.
                mPermissionOnClick.onClick(data);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView mBannerImg;
        /**
         * Target of this holder's most recent URL load, kept so the next bind can clear it; it
         * stays null until the first URL load.
         */
        SimpleTarget<Drawable> mTarget;

        public BannerViewHolder(View view) {
            super(view);
            mBannerImg = view.findViewById(R.id.banner_img);
        }
    }

    public interface PermissionOnClick {
        void onClick(ADBean data);
    }

    public void setPermissionOnClick(RecommendBannerAdapter.PermissionOnClick permissionOnClick) {
        mPermissionOnClick = permissionOnClick;
    }
}
