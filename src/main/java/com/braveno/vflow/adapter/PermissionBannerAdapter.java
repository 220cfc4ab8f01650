/*
 * Feeds a banner carousel with welfare items, each page showing a local drawable, a name and an
 * introduction. Pages are built from one shared layout stretched to fill the banner. Tapping the
 * image passes that page's item to the PermissionOnClick callback set through
 * setPermissionOnClick, then reports the click to the analytics tracker.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.WelfareBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * 轮播图适配器
 */
public class PermissionBannerAdapter extends BannerAdapter<WelfareBean, PermissionBannerAdapter.BannerViewHolder> {

    private Context mContext;
    private PermissionBannerAdapter.PermissionOnClick mPermissionOnClick;

    public PermissionBannerAdapter(List<WelfareBean> mDatas, Context context) {
        super(mDatas);
        mContext = context;
    }

    //create vh and return vh instance
    @Override
    public PermissionBannerAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // MATCH_PARENT is set on the inflated page so each page fills the carousel's pager.
        View bannderView = BannerUtils.getView(parent, R.layout.bannder_image_view_item);
        bannderView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new PermissionBannerAdapter.BannerViewHolder(bannderView);
    }

    @Override
    public void onBindView(PermissionBannerAdapter.BannerViewHolder holder, WelfareBean data, int position, int size) {
        // The image is a drawable resource id stored on the item, not a URL; an id with no
        // matching resource makes getDrawable throw Resources.NotFoundException.
        holder.mBannerImg.setImageDrawable(mContext.getResources().getDrawable(data.getDrawable()));
        holder.bannerTitle.setText(data.getWelfareName());
        holder.bannerIntroduction.setText(data.getIntroduction());
        // Each bind replaces the listener, so a recycled page always reports its current item; the
        // callback is called without a null check, so setPermissionOnClick has to run before the
        // first tap.
        holder.mBannerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissionOnClick.onClick(data);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView mBannerImg;
        TextView bannerTitle;
        TextView bannerIntroduction;

        public BannerViewHolder(View view) {
            super(view);
            mBannerImg = view.findViewById(R.id.banner_img);
            bannerTitle = view.findViewById(R.id.banner_title);
            bannerIntroduction = view.findViewById(R.id.banner_introduction);
        }
    }

    public interface PermissionOnClick {
        void onClick(WelfareBean data);
    }

    public void setPermissionOnClick(PermissionOnClick permissionOnClick) {
        mPermissionOnClick = permissionOnClick;
    }
}
