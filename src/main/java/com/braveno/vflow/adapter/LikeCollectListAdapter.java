/*
 * Binds one row of a liked or collected article list by filling the circle_list_item layout from
 * an ArticleBean with author, date, counters, title, content, pictures and product or topic tags.
 * convert reads everything from the bean and passes picture layout to setImage, which picks either
 * one sized image through handlerOneImage or the nine-grid. It passes tag text to setTopicAndPro,
 * which resolves ids against the product and topic lists cached on User. Child clicks go to the
 * holder for the hosting screen to handle, while the content's expand or contract control opens
 * the article detail directly.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.expandabletextviewlibrary.ExpandableTextView;
import com.gyf.immersionbar.expandabletextviewlibrary.app.StatusType;
import com.gyf.immersionbar.image.CustomImageView;
import com.gyf.immersionbar.image.Image;
import com.gyf.immersionbar.image.NineGridlayout;
import com.gyf.immersionbar.image.ScreenTools;
import com.gyf.immersionbar.updateimage.Tools;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.utils.TimeUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.NewsDetailActivity;
import com.braveno.vflow.bean.ArticleBean;
import com.braveno.vflow.bean.ProductBean;
import com.braveno.vflow.bean.TopicBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.CircleNumberTextview;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点赞我的收藏
 */

public class LikeCollectListAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {


    /**
     * Uses the single row layout and stores the context in the inherited mContext, which convert
     * and the helpers use for image loading, screen metrics and starting activities.
     */
    public LikeCollectListAdapter(Context context) {
        super(R.layout.circle_list_item);
        mContext = context;
    }

    /**
     * Title, content, pictures and tags are shown or hidden on every bind because holders are
     * recycled, so a row would otherwise keep the previous article's visibility.
     */
    @Override
    protected void convert(BaseViewHolder holder, ArticleBean item) {

        ImageView mUserHeadImg = holder.getView(R.id.user_head_img);
        final ImageView mUserCertificationImg = holder.getView(R.id.user_certification_img);
        final TextView mUserCertificationText = holder.getView(R.id.user_certification_text);
        final TextView mCircleFocusBut = holder.getView(R.id.circle_focus_but);
        LinearLayout circleLayout = holder.getView(R.id.circle_layout);
        final ExpandableTextView mTvSingleTitle = holder.getView(R.id.tv_single_title);
        final ExpandableTextView mTvSingleContent = holder.getView(R.id.tv_single_content);
        final ExpandableTextView mTopicProducts = holder.getView(R.id.topic_products);
        final NineGridlayout mIvNgridLayout = holder.getView(R.id.iv_ngrid_layout);
        final CustomImageView mIvOneimage = holder.getView(R.id.iv_oneimage);
        ImageView circleIcon = holder.getView(R.id.circle_icon);
        TextView circleName = holder.getView(R.id.circle_name);
        TextView addCircle = holder.getView(R.id.add_circle);
        CircleNumberTextview mCircleLookNumber = holder.getView(R.id.circle_look_number);
        CircleNumberTextview mCircleLikeNumber = holder.getView(R.id.circle_like_number);
        CircleNumberTextview mCircleCollectNumber = holder.getView(R.id.circle_collect_number);

        holder.setText(R.id.user_name, item.getNickname());
        holder.setText(R.id.dynamic_release_time, TimeUtils.getDateToString(item.getCreateTime(), "yyyy年MM月dd日"));
        mCircleLookNumber.setNumberText(StringUtil.getFormat(item.getPv()));
        mCircleLikeNumber.setNumberText(StringUtil.getFormat(item.getStar()));
        mCircleCollectNumber.setNumberText(StringUtil.getFormat(item.getCollect()));


        // Clicks on these child views go to the adapter's item child click listener, which tells
        // them apart by view id.
        holder.addOnClickListener(R.id.user_head_img);
        holder.addOnClickListener(R.id.user_name);
        holder.addOnClickListener(R.id.add_circle);
        holder.addOnClickListener(R.id.circle_look_number);
        holder.addOnClickListener(R.id.circle_like_number);
        holder.addOnClickListener(R.id.circle_collect_number);
        holder.addOnClickListener(R.id.circle_look_number);
        holder.addOnClickListener(R.id.circle_focus_but);
        holder.addOnClickListener(R.id.circle_layout);
        holder.addOnClickListener(R.id.iv_oneimage);


        // An empty title or content hides its view, so the row shows no blank expandable text
        // block.
        if (StringUtil.isNotEmpty(item.getArticleTitle())) {
            mTvSingleTitle.setContent(item.getArticleTitle());
            mTvSingleTitle.setVisibility(View.VISIBLE);
        } else {
            mTvSingleTitle.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(item.getArticleContent())) {
            mTvSingleContent.setContent(item.getArticleContent());
            mTvSingleContent.setVisibility(View.VISIBLE);
        } else {
            mTvSingleContent.setVisibility(View.GONE);
        }


        // The avatar loads through GlideUtils with app_logo passed as the default drawable.
        GlideUtils.getInstance().loadImage(mContext, mUserHeadImg, item.getHeadUrl(), R.drawable.app_logo);


        //点赞和收藏
        mCircleLikeNumber.setImageSelect(item.getStarState() == 1);
        // Only a state of exactly 1 marks the like or collect icon as selected, and any other
        // value shows it unselected.
        mCircleCollectNumber.setImageSelect(item.getCollectState() == 1);

        //图片内容
        setImage(item, mIvNgridLayout, mIvOneimage);


        // The follow button is always hidden in this list. A null subject flag leaves the
        // certification views unchanged, 1 shows both the badge and the text, and any other value
        // hides both.
        mCircleFocusBut.setVisibility(View.GONE);
        if (item.getSubjectFlag() != null) {
            mUserCertificationImg.setVisibility(item.getSubjectFlag() == 1 ? View.VISIBLE : View.GONE);
            mUserCertificationText.setVisibility(item.getSubjectFlag() == 1 ? View.VISIBLE : View.GONE);

        }

        mTvSingleContent.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
            @Override
            public void onClick(StatusType type) {
                // DoubleClickUtils drops fast repeated taps so only one detail screen opens. The
                // detail activity gets the article id as a string and type 1, and the StatusType
                // argument is never read.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                intent.putExtra("id", item.getId() + "");
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        }, false);
        setTopicAndPro(item, mTopicProducts);
    }

    private void setTopicAndPro(ArticleBean item, ExpandableTextView mTopicProducts) {
        // Both lists come from the User singleton, so they must be loaded before binding for any
        // tag to appear, and an empty list yields no tags of that kind.
        List<TopicBean> topicBeansList = User.getInstance().getTopicBeansList();
        List<ProductBean> productBeanList = User.getInstance().getProductBeanList();
        //产品和话题显示
        StringBuilder stringBuilder = new StringBuilder();

        // Ids are split on commas and compared as strings with each bean's id. Tags follow the
        // article's id order, products come before topics, and an id missing from the cache is
        // skipped. For example, productIds "3,7" with only product 3, named Tea, in the cache
        // gives "[#Tea]() ". The isNotEmpty check skips empty segments, such as the middle one in
        // "3,,7".
        if (StringUtil.isNotEmpty(item.getProductIds())) {
            String[] product = item.getProductIds().split(",");

            for (String itemId : product) {
                if (ListUtils.isNotEmpty(productBeanList)) {
                    for (ProductBean productBean : productBeanList) {
                        if (StringUtil.isNotEmpty(itemId) && itemId.equals(productBean.getId() + "")) {
                            stringBuilder.append("[#" + productBean.getProName() + "]() ");
                        }
                    }
                }

            }
        }
        if (StringUtil.isNotEmpty(item.getTopic())) {
            String[] topic = item.getTopic().split(",");

            for (String itemId : topic) {
                if (ListUtils.isNotEmpty(topicBeansList)) {
                    for (TopicBean topicBean : topicBeansList) {
                        if (StringUtil.isNotEmpty(itemId) && itemId.equals(topicBean.getId() + "")) {
                            stringBuilder.append("[#" + topicBean.getName() + "]() ");
                        }
                    }
                }
            }
        }

        // When no id matched, the builder is empty and the tag view is hidden.
        if (StringUtil.isNotEmpty(stringBuilder.toString())) {
            mTopicProducts.setVisibility(View.VISIBLE);
            mTopicProducts.setContent(stringBuilder.toString());
        } else {
            mTopicProducts.setVisibility(View.GONE);
        }
    }

    private void setImage(final ArticleBean item, NineGridlayout mIvNgridLayout, CustomImageView mIvOneimage) {

        // Exactly one picture uses the single-image view, two or more use the nine-grid, and an
        // empty list hides both.
        if (ListUtils.isNotEmpty(item.getPicList())) {
            if (item.getPicList().size() == 1) {


                //一张默认的宽高
                Image image = new Image(item.getPicList().get(0), 343, 210);
                // The single picture gets a fixed 343 by 210 size, which handlerOneImage turns
                // into layout params in pixels.
                mIvNgridLayout.setVisibility(View.GONE);
                mIvOneimage.setVisibility(View.VISIBLE);

                handlerOneImage(mIvOneimage, image);
            } else if (item.getPicList().size() > 1) {
                //多个图片
                List<Image> itemList = new ArrayList<>();
                // Every grid cell gets the same 112 by 112 size.
                for (String imgUrl : item.getPicList()) {
                    Image listImage = new Image(imgUrl, 112, 112);
                    itemList.add(listImage);
                }
                mIvNgridLayout.setImagesData(itemList);
                mIvNgridLayout.setVisibility(View.VISIBLE);
                mIvOneimage.setVisibility(View.GONE);

                // NineGridlayout设置点击事件
                mIvNgridLayout.setImageOnClickListener(new NineGridlayout.ImageClickListener() {
                    @Override
                    public void onImageClick(int position) {
                        // A position past the end of the list falls back to the first picture. The
                        // cast requires getPicList to return an ArrayList.
                        if (position < item.getPicList().size()) {

                            Tools.startPhotoViewActivity(mContext, (ArrayList<String>) item.getPicList(), position);
                        } else {
                            Tools.startPhotoViewActivity(mContext, (ArrayList<String>) item.getPicList(), 0);
                        }
                    }

                });
            } else {
                mIvNgridLayout.setVisibility(View.GONE);
                mIvOneimage.setVisibility(View.GONE);
            }

        } else {
            mIvNgridLayout.setVisibility(View.GONE);
            mIvOneimage.setVisibility(View.GONE);
        }

    }

    // 单个图片的处理
    private void handlerOneImage(CustomImageView customImageView, Image image) {
        // The fixed 343 by 210 image is wider than tall, so the second branch applies. Width is
        // dip2px(343) minus dip2px(16) and height is dip2px(210), and width is clamped to the
        // screen only when it exceeds the screen width, with height then recomputed from the
        // 210/343 ratio. For example, if dip2px multiplies by 4 on a 1080-pixel screen, 1372 - 64
        // = 1308 exceeds 1080, so width becomes 1080 and height becomes 210 * 1080 / 343 = 661
        // after integer division. A portrait or square size is instead limited by comparing its
        // height with the screen width.
        ScreenTools screentools = ScreenTools.instance(mContext);
        int totalWidth = screentools.getScreenWidth();
        int finalWidth = screentools.dip2px(image.getWidth()) - screentools.dip2px(16);
        int finalHeight = screentools.dip2px(image.getHeight());

        if (image.getWidth() <= image.getHeight()) {
            if (finalHeight > totalWidth) {
                finalHeight = totalWidth;
                finalWidth = (image.getWidth() * finalHeight) / image.getHeight();
            }
        } else if (finalWidth > totalWidth) {
            finalWidth = totalWidth;
            finalHeight = (image.getHeight() * finalWidth) / image.getWidth();
        }

        // The layout params are changed in place and set again so the view lays out at the new
        // size, and FIT_START pins the image to the top-left of that box.
        ViewGroup.LayoutParams para = customImageView.getLayoutParams();
        para.height = finalHeight;
        para.width = finalWidth;
        customImageView.setLayoutParams(para);

        customImageView.setClickable(true);
        customImageView.setScaleType(ImageView.ScaleType.FIT_START);
        customImageView.setImageUrl(image.getUrl());
    }
}
