/*
 * Binds each ArticleBean of a social feed into a circle_list_item row: author header, view, like
 * and collect counts, title, body, pictures, follow button, certification badge and a line of
 * product and topic tags. convert fills the row, hands pictures to setImage (which sizes a lone
 * picture through handlerOneImage) and tags to setTopicAndPro, which resolves ids against lists
 * held by the User singleton. The mType chosen at construction decides whether the follow button
 * may appear at all. Clicks on registered child views go through the base adapter's child-click
 * listener, while body and grid taps start activities directly.
 */
package com.braveno.vflow.adapter;

import android.app.Activity;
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
 * 圈子动态
 */
public class CircleListAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {

    /**
     * -1 lets the follow button show on other users' posts; any other value hides it on every row.
     */
    private int mType = -1;

    /**
     * mContext is the base adapter's field and is used below for image loading and for starting
     * activities; the body-click handler casts it to Activity, so the context passed in must be an
     * Activity.
     */
    public CircleListAdapter(Context context, int type) {
        super(R.layout.circle_list_item);
        mContext = context;
        this.mType = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, ArticleBean item) {
        ImageView mUserHeadImg = holder.getView(R.id.user_head_img);
        ImageView mUserCertificationImg = holder.getView(R.id.user_certification_img);
        TextView mUserCertificationText = holder.getView(R.id.user_certification_text);
        TextView mCircleFocusBut = holder.getView(R.id.circle_focus_but);
        LinearLayout circleLayout = holder.getView(R.id.circle_layout);
        ExpandableTextView mTvSingleTitle = holder.getView(R.id.tv_single_title);
        ExpandableTextView mTvSingleContent = holder.getView(R.id.tv_single_content);
        ExpandableTextView mTopicProducts = holder.getView(R.id.topic_products);
        NineGridlayout mIvNgridLayout = holder.getView(R.id.iv_ngrid_layout);
        CustomImageView mIvOneimage = holder.getView(R.id.iv_oneimage);
        ImageView circleIcon = holder.getView(R.id.circle_icon);
        TextView circleName = holder.getView(R.id.circle_name);
        TextView addCircle = holder.getView(R.id.add_circle);
        CircleNumberTextview mCircleLookNumber = holder.getView(R.id.circle_look_number);
        CircleNumberTextview mCircleLikeNumber = holder.getView(R.id.circle_like_number);
        CircleNumberTextview mCircleCollectNumber = holder.getView(R.id.circle_collect_number);
        holder.setText(R.id.user_name, item.getNickname());
        holder.setText(R.id.dynamic_release_time, item.getCreateTimeDesc());

        // Each count is written only when non-null; a null count leaves the view's current text
        // unchanged. StringUtil.getFormat turns the raw number into the displayed text.
        if (item.getPv() != null) {
            mCircleLookNumber.setNumberText(StringUtil.getFormat(item.getPv()));
        }
        if (item.getStar() != null) {
            mCircleLikeNumber.setNumberText(StringUtil.getFormat(item.getStar()));
        }
        if (item.getCollect() != null) {
            mCircleCollectNumber.setNumberText(StringUtil.getFormat(item.getCollect()));
        }
        // These ids only become clickable sources here; the handling is done by whatever
        // child-click listener is set on this adapter.
        holder.addOnClickListener(R.id.user_head_img);
        holder.addOnClickListener(R.id.user_name);
        holder.addOnClickListener(R.id.add_circle);
        holder.addOnClickListener(R.id.circle_like_number);
        holder.addOnClickListener(R.id.circle_collect_number);
        holder.addOnClickListener(R.id.circle_look_number);
        holder.addOnClickListener(R.id.circle_focus_but);
        holder.addOnClickListener(R.id.circle_layout);
        holder.addOnClickListener(R.id.iv_oneimage);
        // GONE rather than INVISIBLE, so an empty title or body takes no space in the row.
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

        GlideUtils.getInstance().loadImage(mContext, mUserHeadImg, item.getHeadUrl(), R.drawable.app_logo);

        // State 1 selects the icon; any other non-null value deselects it, and null leaves it
        // unchanged.
        if (item.getStarState() != null) {
            mCircleLikeNumber.setImageSelect((item.getStarState() == 1) ? true : false);
        }
        if (item.getCollectState() != null) {
            mCircleCollectNumber.setImageSelect((item.getCollectState() == 1) ? true : false);
        }

        setImage(item, mIvNgridLayout, mIvOneimage);
        // The button ends up visible in one case only: mType is -1, the post has a user id, and
        // that id is not the current user's. In every other case it is GONE.
        if (mType != -1) {//判断是否是关注页面 若是则隐藏关注控件
            mCircleFocusBut.setVisibility(View.GONE);
        } else {
            if (item.getUserId() != null) {//若不是关注页面判断当前数据的用户是否是自己 若是自己则隐藏
                if (User.getInstance().isSelf(item.getUserId() + "")) {
                    mCircleFocusBut.setVisibility(View.GONE);
                } else {
                    mCircleFocusBut.setVisibility(View.VISIBLE);
                }
            } else {
                mCircleFocusBut.setVisibility(View.GONE);
            }
        }
        // The label is set whether or not the button is visible: relationType 1 gives the selected
        // "已关注" state, and any other value, including null, gives the unselected "+关注".
        if (item.getRelationType() != null) {
            if (item.getRelationType() == 1) {
                mCircleFocusBut.setSelected(true);
                mCircleFocusBut.setText("已关注");
            } else {
                mCircleFocusBut.setSelected(false);
                mCircleFocusBut.setText("+关注");
            }
        } else {
            mCircleFocusBut.setSelected(false);
            mCircleFocusBut.setText("+关注");
        }
        // Tapping the expand/contract area of the body opens the article detail instead. Fast
        // repeat taps are dropped, and nothing opens while login is still needed. The id is sent
        // as a string extra.
        mTvSingleContent.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
            @Override
            public void onClick(StatusType statusType) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                // needToLogin takes an Activity, so a non-Activity context would throw
                // ClassCastException here.
                if (!User.getInstance().needToLogin((Activity) mContext)) {
                    Intent intent = new Intent(mContext, NewsDetailActivity.class);
                    intent.putExtra("id", item.getId() + "");
                    //自己发的文章点击进去以修改模式进入
                    if (User.getInstance().isSelf(item.getUserId() + "")) {
                        intent.putExtra("type", 1);
                    }
                    mContext.startActivity(intent);
                }
            }
        }, false);
        //用户状态 1 代表认证用户
        if (item.getSubjectFlag() != null) {
            mUserCertificationImg.setVisibility(item.getSubjectFlag() == 1 ? View.VISIBLE : View.GONE);
            mUserCertificationText.setVisibility(item.getSubjectFlag() == 1 ? View.VISIBLE : View.GONE);
        } else {
            mUserCertificationImg.setVisibility(View.GONE);
            mUserCertificationText.setVisibility(View.GONE);
        }
        // Runs last and sets the tag line's visibility itself, so it needs no prior state from
        // convert.
        setTopicAndPro(item, mTopicProducts);
    }

    //设置产品和话题
    private void setTopicAndPro(ArticleBean item, ExpandableTextView mTopicProducts) {
        // Builds one string of "[#name]() " tokens: products first, then topics. Each
        // comma-separated id in the item is matched against the cached lists by string-comparing
        // the bean id. For example, productIds "3,7", with only product 3 ("A") cached, gives
        // "[#A]() ". Unmatched and empty ids add nothing, and a repeated id adds its token again.
        List<TopicBean> topicBeansList = User.getInstance().getTopicBeansList();
        List<ProductBean> productBeanList = User.getInstance().getProductBeanList();
        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtil.isNotEmpty(item.getProductIds())) {
            String[] product = item.getProductIds().split(",");
            for (String s : product) {
                if (ListUtils.isNotEmpty(productBeanList)) {
                    for (ProductBean productBean : productBeanList) {
                        if (StringUtil.isNotEmpty(s) && s.equals(productBean.getId() + "")) {
                            stringBuilder.append("[#" + productBean.getProName() + "]() ");
                        }
                    }
                }
            }
        }

        if (StringUtil.isNotEmpty(item.getTopic())) {
            String[] topic = item.getTopic().split(",");
            for (String s : topic) {
                if (ListUtils.isNotEmpty(topicBeansList)) {
                    for (TopicBean topicBean : topicBeansList) {
                        if (StringUtil.isNotEmpty(s) && s.equals(topicBean.getId() + "")) {
                            stringBuilder.append("[#" + topicBean.getName() + "]() ");
                        }
                    }
                }
            }
        }


        // When no id matched, the builder stays empty and the tag view is hidden.
        if (StringUtil.isNotEmpty(stringBuilder.toString())) {
            mTopicProducts.setVisibility(View.VISIBLE);
            mTopicProducts.setContent(stringBuilder.toString());
        } else {
            mTopicProducts.setVisibility(View.GONE);
        }
    }

    //设置图片
    private void setImage(ArticleBean item, NineGridlayout mIvNgridLayout, CustomImageView mIvOneimage) {
        // One picture goes to the single image view with a nominal size of 343×210 dp. Two or more
        // go to the nine-grid, each at 112×112 dp. A null or empty list hides both views.
        if (ListUtils.isNotEmpty(item.getPicList())) {
            if (item.getPicList().size() == 1) {
                Image image = new Image(item.getPicList().get(0), 343, 210);
                mIvNgridLayout.setVisibility(View.GONE);
                mIvOneimage.setVisibility(View.VISIBLE);
                handlerOneImage(mIvOneimage, image);
            } else if (item.getPicList().size() > 1) {
                List<Image> itemList = new ArrayList<>();
                for (String imgUrl : item.getPicList()) {
                    Image listImage = new Image(imgUrl, 112, 112);
                    itemList.add(listImage);
                }
                mIvNgridLayout.setImagesData(itemList);
                mIvNgridLayout.setVisibility(View.VISIBLE);
                mIvOneimage.setVisibility(View.GONE);
                mIvNgridLayout.setImageOnClickListener(new NineGridlayout.ImageClickListener() {
                    @Override
                    public void onImageClick(int position) {
                        // A position past the end of the list falls back to opening the viewer at
                        // the first picture. The cast requires getPicList to return an ArrayList
                        // at runtime, or a ClassCastException is thrown.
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

    /**
     * Converts the nominal dp size to pixels, takes 16 dp off the width, then caps the longer side
     * at the screen width and scales the other side by the dp aspect ratio using integer division.
     * Example: 343×210 dp at density 3 gives 981×630 px, which fits a 1080 px screen unchanged. On
     * a 720 px screen the width is capped to 720 and the height becomes 720*210/343 = 440.
     */
    private void handlerOneImage(CustomImageView customImageView, Image image) {
        ScreenTools instance = ScreenTools.instance(mContext);
        int mMaxWidth = instance.getScreenWidth();
        int width = instance.dip2px(image.getWidth()) - instance.dip2px(16);
        int height = instance.dip2px(image.getHeight());
        // Equal width and height take the portrait branch, so height is the capped side.
        if (image.getWidth() <= image.getHeight()) {//宽小于高，竖图
            if (height > mMaxWidth) {
                height = mMaxWidth;
                width = (mMaxWidth * image.getWidth() / image.getHeight());
            }
        } else {//宽大于高，横图
            if (width > mMaxWidth) {
                width = mMaxWidth;
                height = (mMaxWidth * image.getHeight() / image.getWidth());
            }
        }

        ViewGroup.LayoutParams para = customImageView.getLayoutParams();
        para.height = height;
        para.width = width;
        customImageView.setLayoutParams(para);

        // The view is made clickable so its registered child click fires. FIT_START aligns the
        // picture to the top-left of the computed box.
        customImageView.setClickable(true);
        customImageView.setScaleType(ImageView.ScaleType.FIT_START);

        customImageView.setImageUrl(image.getUrl());
    }
}
