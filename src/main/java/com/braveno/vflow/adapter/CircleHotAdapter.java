/*
 * Binds hot news items to rows whose layout depends on the picture count: a text-only row, a
 * single image beside the title, or a row of two or three images under the title. Publisher, time
 * and a formatted read count are set on every row. Each of the four handled counts also sets the
 * visibility of both titles and all image containers, so a recycled row does not keep its previous
 * layout.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.CircleListBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.RoundedImageView;

/**
 * 热门资讯列表
 */

public class CircleHotAdapter extends BaseQuickAdapter<CircleListBean, BaseViewHolder> {

    public CircleHotAdapter(Context context) {
        super(R.layout.circle_hot_item);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, CircleListBean item) {
        TextView tv_single_title = holder.getView(R.id.tv_single_title);
        TextView tv_normal_title = holder.getView(R.id.tv_normal_title);
        RoundedImageView single = holder.getView(R.id.iv_single);
        RoundedImageView iv_two_first = holder.getView(R.id.iv_two_first);
        RoundedImageView iv_two_second = holder.getView(R.id.iv_two_second);

        RoundedImageView iv_three_first = holder.getView(R.id.iv_three_first);
        RoundedImageView iv_three_second = holder.getView(R.id.iv_three_second);
        RoundedImageView iv_three_third = holder.getView(R.id.iv_three_third);

        LinearLayout twoPic = holder.getView(R.id.layout_two_pic);
        LinearLayout threePic = holder.getView(R.id.layout_three_pic);

        holder.setText(R.id.tv_from, item.getPublisher());
        holder.setText(R.id.tv_time, item.getCreateTime());
        // StringUtil.getFormat formats the page view count, and the 阅读 suffix labels the number as
        // reads.
        holder.setText(R.id.tv_read_num, StringUtil.getFormat(item.getPageView()) + "阅读");

        // The picture count picks the layout. The picture list must hold at least that many URLs,
        // because get(0) to get(2) throw IndexOutOfBoundsException otherwise, for example with a
        // count of 3 and only two URLs.
        switch (item.getPicNum()) {
            case 0:
                tv_single_title.setVisibility(View.GONE);
                tv_normal_title.setVisibility(View.VISIBLE);
                single.setVisibility(View.GONE);
                twoPic.setVisibility(View.GONE);
                threePic.setVisibility(View.GONE);
                tv_normal_title.setText(item.getTitle());
                break;
            // Only the single-image layout uses the side title view; counts 0, 2 and 3 write the
            // title into the normal title view.
            case 1:
                tv_single_title.setVisibility(View.VISIBLE);
                tv_normal_title.setVisibility(View.GONE);
                single.setVisibility(View.VISIBLE);
                twoPic.setVisibility(View.GONE);
                threePic.setVisibility(View.GONE);
                tv_single_title.setText(item.getTitle());
                GlideUtils.getInstance().loadImage(mContext, single, item.getPicList().get(0));
                break;
            case 2:
                tv_single_title.setVisibility(View.GONE);
                tv_normal_title.setVisibility(View.VISIBLE);
                single.setVisibility(View.GONE);
                twoPic.setVisibility(View.VISIBLE);
                threePic.setVisibility(View.GONE);
                tv_normal_title.setText(item.getTitle());
                GlideUtils.getInstance().loadImage(mContext, iv_two_first, item.getPicList().get
                        (0));
                GlideUtils.getInstance().loadImage(mContext, iv_two_second, item.getPicList()
                        .get(1));
                break;
            case 3:
                tv_single_title.setVisibility(View.GONE);
                tv_normal_title.setVisibility(View.VISIBLE);
                single.setVisibility(View.GONE);
                twoPic.setVisibility(View.GONE);
                threePic.setVisibility(View.VISIBLE);
                tv_normal_title.setText(item.getTitle());
                GlideUtils.getInstance().loadImage(mContext, iv_three_first, item.getPicList().get
                        (0));
                GlideUtils.getInstance().loadImage(mContext, iv_three_second, item.getPicList()
                        .get(1));
                GlideUtils.getInstance().loadImage(mContext, iv_three_third, item.getPicList()
                        .get(2));
                break;
            // Any other count, such as 4 or a negative value, changes no view, so the row keeps
            // the titles, images and visibility left from its previous bind.
            default:
                break;

        }
    }
}
