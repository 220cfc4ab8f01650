/*
 * Renders posts with their audit state as circle_list_item rows, each showing author, time, title,
 * content, images, view/like/collect counts and topic/product tags. convert fills every view of a
 * recycled row, passing images to setImage (which sizes a single picture through handlerOneImage)
 * and tags to setTopicAndPro. Child clicks are registered with the adapter for the hosting screen
 * to handle, while tapping the expandable content opens the post detail screen directly. Tag names
 * come from the topic and product lists held by the User singleton, so those lists must be loaded
 * before rows bind for tags to appear.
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

public class MyPushListAdapter extends BaseQuickAdapter<ArticleBean,BaseViewHolder> {

    public MyPushListAdapter(Context context) {
        super(R.layout.circle_list_item);
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, final ArticleBean item) {

        final ImageView mUserHeadImg = (ImageView) holder.getView(R.id.user_head_img);
        TextView mCircleFocusBut = (TextView) holder.getView(R.id.circle_focus_but);
        TextView mAuditStateText = (TextView) holder.getView(R.id.audit_state_text);
        LinearLayout circleLayout = (LinearLayout) holder.getView(R.id.circle_layout);
        LinearLayout likeCollectLayout = (LinearLayout) holder.getView(R.id.like_collect_layout);
        LinearLayout auditLayout = (LinearLayout) holder.getView(R.id.audit_layout);
        final ExpandableTextView mTvSingleTitle = (ExpandableTextView) holder.getView(R.id.tv_single_title);
        final ExpandableTextView mTvSingleContent = (ExpandableTextView) holder.getView(R.id.tv_single_content);
        ExpandableTextView mTopicProducts = (ExpandableTextView) holder.getView(R.id.topic_products);
        NineGridlayout mIvNgridLayout = (NineGridlayout) holder.getView(R.id.iv_ngrid_layout);
        CustomImageView mIvOneimage = (CustomImageView) holder.getView(R.id.iv_oneimage);
        ImageView circleIcon = (ImageView) holder.getView(R.id.circle_icon);
        TextView circleName = (TextView) holder.getView(R.id.circle_name);
        TextView addCircle = (TextView) holder.getView(R.id.add_circle);
        CircleNumberTextview mCircleLookNumber = (CircleNumberTextview) holder.getView(R.id.circle_look_number);//查看
        CircleNumberTextview mCircleLikeNumber = (CircleNumberTextview) holder.getView(R.id.circle_like_number);//点赞
        CircleNumberTextview mCircleCollectNumber = (CircleNumberTextview) holder.getView(R.id.circle_collect_number);//收藏
        holder.setText(R.id.user_name,item.getNickname());
        // Empty strings are set explicitly so a reused row does not keep the previous post's time
        // or remark.
        if (StringUtil.isNotEmpty(item.getCreateTimeDesc())) {
            holder.setText(R.id.dynamic_release_time,item.getCreateTimeDesc());
        } else {
            holder.setText(R.id.dynamic_release_time, "");
        }
        if (StringUtil.isNotEmpty(item.getRemark())) {
            holder.setText(R.id.audit_remark,item.getRemark());
        } else {
            holder.setText(R.id.audit_remark, "");
        }

        mCircleLookNumber.setNumberText(StringUtil.getFormat(item.getPv()));
        mCircleLikeNumber.setNumberText(StringUtil.getFormat(item.getStar()));
        mCircleCollectNumber.setNumberText(StringUtil.getFormat(item.getCollect()));
        // These ids reach whichever child-click listener is set on the adapter, told apart by view
        // id.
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
        // Title and content are hidden entirely when empty, so the row collapses instead of
        // leaving blank space.
        if (StringUtil.isEmpty(item.getArticleTitle())) {
            mTvSingleTitle.setVisibility(View.GONE);
        } else {
            mTvSingleTitle.setVisibility(View.VISIBLE);
            mTvSingleTitle.setContent(item.getArticleTitle());
        }
        if (StringUtil.isEmpty(item.getArticleContent())) {
            mTvSingleContent.setVisibility(View.GONE);
        } else {
            mTvSingleContent.setVisibility(View.VISIBLE);
            mTvSingleContent.setContent(item.getArticleContent());
        }


        GlideUtils.getInstance().loadImage(mContext,mUserHeadImg,item.getHeadUrl(),R.drawable.app_logo);
        mTvSingleContent.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
            @Override
            public void onClick(StatusType type) {
                // The fast-double-click check stops two rapid taps from opening the detail screen
                // twice.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent;
                intent = new Intent(mContext, NewsDetailActivity.class);
                // The id is sent as a String, so id 42 becomes "42", together with type 1.
                intent.putExtra("id", item.getId() + "");
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        }, false);

        // A null like or collect state leaves the icon selection unchanged; only the value 1
        // selects it.
        if (item.getStarState() != null) {
            mCircleLikeNumber.setImageSelect(item.getStarState().intValue() == 1 ? true : false);
        }
        if (item.getCollectState() != null) {
            mCircleCollectNumber.setImageSelect(item.getCollectState().intValue() == 1 ? true : false);
        }

        setImage(item, mIvNgridLayout, mIvOneimage);
        // This list never shows the follow button and always shows the audit label.
        mCircleFocusBut.setVisibility(View.GONE);
        mAuditStateText.setVisibility(View.VISIBLE);
        // Status 0 (pending) hides both the audit remark layout and the like/collect bar; 1
        // (published) shows the bar and divider line; 2 (failed) shows the audit remark layout
        // instead. Null or other values leave the label text and layouts as they were.
        if (item.getAuditStatus() != null) {
            if (item.getAuditStatus() == 0) {
                mAuditStateText.setText("待审核");
                auditLayout.setVisibility(View.GONE);
                likeCollectLayout.setVisibility(View.GONE);
                holder.setVisible(R.id.line, false);

            } else if (item.getAuditStatus() == 1) {
                mAuditStateText.setText("发布成功");
                auditLayout.setVisibility(View.GONE);
                likeCollectLayout.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.line, true);
            } else if (item.getAuditStatus() == 2) {
                mAuditStateText.setText("发布失败");
                auditLayout.setVisibility(View.VISIBLE);
                likeCollectLayout.setVisibility(View.GONE);
                holder.setVisible(R.id.line, false);
            }
        }

        setTopicAndPro(item, mTopicProducts);
    }

    /**
     * Builds one string of tags, products first then topics, each matched id adding "[#name]() "
     * with a trailing space. Ids are compared as strings against "" + bean id, so "3,5" with
     * products 3 and 5 yields "[#A]() [#B]() "; ids with spaces or no match add nothing, and a
     * repeated id adds its tag twice.
     */
    private void setTopicAndPro(ArticleBean item, ExpandableTextView mTopicProducts) {
        List<TopicBean> topicBeansList = User.getInstance().getTopicBeansList();
        List<ProductBean> productBeanList = User.getInstance().getProductBeanList();
        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtil.isNotEmpty(item.getProductIds())) {
            String[] product = item.getProductIds().split(",");
            for (String s : product) {
                if (ListUtils.isNotEmpty(productBeanList)) {
                    for (ProductBean productBean : productBeanList) {
                        if (StringUtil.isNotEmpty(s) && s.equals("" + productBean.getId())) {
                            stringBuilder.append("[#" + productBean.getProName() + "]()" + " ");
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
                        if (StringUtil.isNotEmpty(s) && s.equals("" + topicBean.getId())) {
                            stringBuilder.append("[#" + topicBean.getName() + "]()" + " ");
                        }
                    }
                }
            }
        }
        // With no matches the builder stays empty and the view is hidden rather than shown blank.
        if (StringUtil.isNotEmpty(stringBuilder.toString())) {
            mTopicProducts.setVisibility(View.VISIBLE);
            mTopicProducts.setContent(stringBuilder.toString());
        } else {
            mTopicProducts.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the layout by picture count: one picture uses the single image view sized from 343x210
     * dp, more than one fill the nine-grid with 112x112 images, and none hides both views. Each
     * branch sets both views' visibility so a recycled row does not show the other layout.
     */
    private void setImage(final ArticleBean item, final NineGridlayout mIvNgridLayout, CustomImageView mIvOneimage) {
        if (ListUtils.isNotEmpty(item.getPicList())) {
            if (item.getPicList().size() == 1) {
                Image image = new Image(item.getPicList().get(0), 343, 210);
                mIvNgridLayout.setVisibility(View.GONE);
                mIvOneimage.setVisibility(View.VISIBLE);
                handlerOneImage(mIvOneimage, image);
            } else if (item.getPicList().size() > 1) {
                List<Image> itemList = new ArrayList<>();
                for (String imgUrl : item.getPicList()) {
                    Image listImage = new Image(imgUrl, 8 * 14, 8 * 14);
                    itemList.add(listImage);
                }
                //赋值
                mIvNgridLayout.setImagesData(itemList);
                mIvNgridLayout.setVisibility(View.VISIBLE);
                mIvOneimage.setVisibility(View.GONE);

                mIvNgridLayout.setImageOnClickListener(new NineGridlayout.ImageClickListener() {
                    @Override
                    public void onImageClick(int position) {
                        // A position beyond the list opens the viewer at the first picture
                        // instead.
                        if (position < item.getPicList().size()) {
                            Tools.startPhotoViewActivity(mContext, (ArrayList) item.getPicList(), position);
                        } else {
                            Tools.startPhotoViewActivity(mContext, (ArrayList) item.getPicList(), 0);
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
     * Sizes the single-image view from the Image's dp dimensions, narrowing the width by 16dp,
     * then caps the longer side at the screen width and scales the other side by the original
     * aspect ratio.
     */
    private void handlerOneImage(CustomImageView customImageView, Image image) {
        ScreenTools screentools = ScreenTools.instance(mContext);
        int totalWidth = screentools.getScreenWidth();
        int imageWidth = screentools.dip2px(image.getWidth()) - screentools.dip2px(16);
        int imageHeight = screentools.dip2px(image.getHeight());


        // Tall or square pictures cap the height: for 200x400 on a 1080px screen where the
        // converted height exceeds 1080, height becomes 1080 and width 200*1080/400 = 540.
        if (image.getWidth() <= image.getHeight()) { //如果图片的宽比高小，说明很长
            //imageHeight 图片的高
            if (imageHeight > totalWidth) {
                imageHeight = totalWidth;
                imageWidth = image.getWidth() * imageHeight / image.getHeight();
            }
        } else {
            // Wide pictures cap the width: the 343x210 single image on a 1080px screen whose
            // converted width exceeds 1080 gets width 1080 and height 210*1080/343 = 661,
            // multiplying before dividing so integer division keeps precision.
            if (imageWidth > totalWidth) {
                imageWidth = totalWidth;
                imageHeight = image.getHeight() * imageWidth / image.getWidth();
            }
        }
        // The existing layout params are changed in place and set back so the new size takes
        // effect.
        ViewGroup.LayoutParams layoutparams = customImageView.getLayoutParams();
        layoutparams.height = imageHeight;
        layoutparams.width = imageWidth;
        customImageView.setLayoutParams(layoutparams);
        // FIT_START keeps the picture at the top-left of the sized view while scaling it to fit.
        customImageView.setClickable(true);
        customImageView.setScaleType(ImageView.ScaleType.FIT_START);
        customImageView.setImageUrl(image.getUrl());
    }
}
