/*
 * Shows the detail screen for one posted article: its author, text, pictures, product and topic
 * tags, like, collect and follow buttons, and a card for a linked product. initView reads the id
 * and type extras and starts one of two article queries. Either query stores its result in
 * mArticleDetailBean and calls setDetail, which fills every view. Five seconds later a posted
 * runnable looks up the first linked product and shows the card. Clicks go through onClick to
 * toggles that need the loaded article, call the API and update the stored article and the views
 * only on success. onDestroy removes the pending runnable.
 */
package com.braveno.vflow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.expandabletextviewlibrary.ExpandableTextView;
import com.gyf.immersionbar.image.CustomImageView;
import com.gyf.immersionbar.image.Image;
import com.gyf.immersionbar.image.NineGridlayout;
import com.gyf.immersionbar.image.ScreenTools;
import com.gyf.immersionbar.updateimage.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ArticleDetailBean;
import com.braveno.vflow.bean.ProductBean;
import com.braveno.vflow.bean.ProductDetailBean;
import com.braveno.vflow.bean.TopicBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.dialog.CommonDialog;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.CircleNumberTextview;
import com.braveno.vflow.view.PaxWebChromeClient;
import com.braveno.vflow.view.RoundedImageView;
import com.braveno.vflow.view.ToastMaker;
import com.jalrodex.thread.ThreadDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends BaseActivity {

    private PaxWebChromeClient chromeClient;
    @BindView(R.id.iv_oneimage)
    CustomImageView mIvOneimage;
    @BindView(R.id.iv_ngrid_layout)
    NineGridlayout mIvNgridLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.soci_bottom_title)
    TextView mSociBottomTitle;
    @BindView(R.id.soci_bottom_introduce)
    TextView mSociBottomIntroduce;
    @BindView(R.id.bottom_but)
    TextView mBottomBut;
    @BindView(R.id.user_head_img)
    RoundedImageView mUserHeadImg;
    @BindView(R.id.user_certification_img)
    ImageView mUserCertificationImg;
    @BindView(R.id.soci_bottom_img)
    ImageView mSociBottomImg;
    @BindView(R.id.add_circle)
    TextView mAddCircle;
    @BindView(R.id.circle_focus_but)
    TextView mCircleFocusBut;
    @BindView(R.id.user_certification_text)
    TextView mUserCertificationText;
    @BindView(R.id.circle_name)
    TextView mCircleName;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.collect_number)
    CircleNumberTextview mCollectNumber;
    @BindView(R.id.like_number)
    CircleNumberTextview mLikeNumber;
    @BindView(R.id.dynamic_release_time)
    TextView mDynamicReleaseTime;
    @BindView(R.id.tvn_news_title)
    ExpandableTextView mTvnNewsTitle;
    @BindView(R.id.tv_single_content)
    ExpandableTextView mTvSingleContent;
    @BindView(R.id.circle_icon)
    ImageView mCircleIcon;
    @BindView(R.id.soci_bottom_message)
    TextView mSociBottomMessage;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.title_message_layout)
    LinearLayout mTitleMessageLayout;
    @BindView(R.id.close_but)
    ImageView mCloseBut;
    @BindView(R.id.layout_vip)
    ConstraintLayout mLayoutVip;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.topic_products)
    ExpandableTextView mTopicProducts;
    @BindView(R.id.audit_state_text)
    TextView mAuditStateText;
    /**
     * Set in setDetail when the loaded author id matches the current user. Together with mType ==
     * 1 it decides whether the right button deletes or reports. It stays false until the detail
     * has loaded.
     */
    private boolean mIsSelf = false;
    /**
     * Article id from the intent extra "id". It is sent as "id" or "articleId" by the detail
     * queries, the toggles, deletion and reporting.
     */
    private String mId;
    /**
     * From the intent extra "type". 1 selects getArticleById and the owner controls; any other
     * value, including the -1 default when the extra is missing, selects queryArticleById.
     */
    private int mType;
    /**
     * Filled by whichever detail query succeeds. setDetail, the toggles, the delayed product
     * lookup and the image click all read it, and the toggles write updated counts and the
     * relation type back into it.
     */
    private ArticleDetailBean mArticleDetailBean;
    /**
     * Filled by getProductDetail. The bottom button opens a page only when this is non-null and
     * has a non-empty proUrl.
     */
    private ProductDetailBean mProductDetailBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable keeps the delayed product lookup posted in initView from firing
        // after the screen is destroyed.
        ThreadDispatcher.getDispatcher().remove(mRunnable);
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        // The right button is shown to every viewer; setDetail later turns it into the owner's
        // deletion control when the post is the user's own.
        mTvRight.setVisibility(View.VISIBLE);
        mId = getIntent().getStringExtra("id");
        mType = getIntent().getIntExtra("type", -1);
        // Both branches store their result in mArticleDetailBean and call setDetail; they differ
        // only in which ApiHelper query is sent.
        if (mType == 1) {
            loadingSelfDetail();
        } else {
            loadingDetail();
        }

        // Load the first linked product a few seconds after opening
        ThreadDispatcher.getDispatcher().postDelayed(mRunnable, 5000);
    }

    private void loadingDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mId);
        ApiHelper.getInstance().queryArticleById(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {

                // A null payload ends the callback, so the views keep their layout defaults.
                // onFail does nothing either, so a failed load leaves the screen unfilled.
                mArticleDetailBean = (ArticleDetailBean) entity.getData();
                if (mArticleDetailBean == null) return;
                setDetail();

            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    private void loadingSelfDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mId);
        ApiHelper.getInstance().getArticleById(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {

                mArticleDetailBean = (ArticleDetailBean) entity.getData();
                if (mArticleDetailBean == null) return;
                setDetail();

            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }


    private void setDetail() {
        // The author id is compared as text by prefixing "" to it. A null id leaves mIsSelf false.
        if (mArticleDetailBean.getUserId() != null && User.getInstance().isSelf("" + mArticleDetailBean.getUserId())) {
            mIsSelf = true;
        }
        // Owners lose the follow button, and the right button turns red with its deletion label;
        // onClick uses the same condition to choose deleteArticle over reporting.
        if (mType == 1 || mIsSelf) {
            mCircleFocusBut.setVisibility(View.GONE);
            mTvRight.setText("删除");
            mTvRight.setTextColor(getResources().getColor(R.color.red));
        }
        mTvTitle.setText(mArticleDetailBean.getNickname());
        mUserName.setText(mArticleDetailBean.getNickname());
        GlideUtils.getInstance().loadImage(mContext, mUserHeadImg, mArticleDetailBean.getHeadUrl(), R.drawable.app_logo);
        // The certification icon and text show only when subjectFlag is 1; a null flag leaves the
        // layout defaults.
        if (mArticleDetailBean.getSubjectFlag() != null) {
            mUserCertificationImg.setVisibility(mArticleDetailBean.getSubjectFlag() == 1 ? View.VISIBLE : View.GONE);
            mUserCertificationText.setVisibility(mArticleDetailBean.getSubjectFlag() == 1 ? View.VISIBLE : View.GONE);
        }

        if (StringUtil.isNotEmpty(mArticleDetailBean.getCreateTimeDesc())) {
            mDynamicReleaseTime.setText(mArticleDetailBean.getCreateTimeDesc());
        }

        // Any relation type other than 1 is written back as 0, so setFocusView and the button
        // agree on two states. For example, 3 becomes 0 and shows the follow prompt.
        if (mArticleDetailBean.getRelationType() != null) {
            if (mArticleDetailBean.getRelationType() != 1) {
                mCircleFocusBut.setSelected(false);
                mArticleDetailBean.setRelationType(0);
                mCircleFocusBut.setText("+关注");
            } else {
                mCircleFocusBut.setSelected(true);
                mArticleDetailBean.setRelationType(1);
                mCircleFocusBut.setText("已关注");
            }
        }

        if (StringUtil.isNotEmpty(mArticleDetailBean.getArticleTitle())) {
            mTvnNewsTitle.setContent(mArticleDetailBean.getArticleTitle());
        } else {
            mTvnNewsTitle.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(mArticleDetailBean.getArticleContent())) {
            mTvSingleContent.setContent(mArticleDetailBean.getArticleContent());
        } else {
            mTvSingleContent.setVisibility(View.GONE);
        }
        // setImage picks the single view, the grid or neither, depending on how many pictures
        // there are.
        setImage(mArticleDetailBean, mIvNgridLayout, mIvOneimage);

        // A starState of 0 shows the plain label. Any other value selects the button and shows the
        // count, but a null count leaves the label text as it was. The collect block below follows
        // the same rule.
        if (mArticleDetailBean.getStarState() != null) {
            if (mArticleDetailBean.getStarState() == 0) {
                mLikeNumber.setSelected(false);
                mLikeNumber.setNumberText("点赞");
            } else {
                mLikeNumber.setSelected(true);
                if (mArticleDetailBean.getStar() != null) {
                    mLikeNumber.setNumberText("" + mArticleDetailBean.getStar());
                }
            }
        }

        if (mArticleDetailBean.getCollectState() != null) {
            if (mArticleDetailBean.getCollectState() == 0) {
                mCollectNumber.setSelected(false);
                mCollectNumber.setNumberText("收藏");
            } else {
                mCollectNumber.setSelected(true);
                if (mArticleDetailBean.getCollect() != null) {
                    mCollectNumber.setNumberText("" + mArticleDetailBean.getCollect());
                }
            }
        }

        setTopicAndPro(mArticleDetailBean, mTopicProducts);
    }

    /**
     * Matches each comma-separated id in productIds, then each in topic, against the lists cached
     * on User, and appends "[#name]() " for every match. Products always come before topics, and
     * ids keep their listed order. An id listed twice gives two tags, and ids not in the cache are
     * skipped. Example: productIds "3,7", a cached product 7 named A and an empty topic give
     * "[#A]() ". An empty result hides the view.
     */
    private void setTopicAndPro(ArticleDetailBean item, ExpandableTextView mTopicProducts) {
        List<TopicBean> topicBeansList = User.getInstance().getTopicBeansList();
        List<ProductBean> productBeanList = User.getInstance().getProductBeanList();

        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtil.isNotEmpty(item.getProductIds())) {
            String[] product = item.getProductIds().split(",");
            for (String s : product) {
                if (ListUtils.isNotEmpty(productBeanList)) {
                    for (ProductBean productBean : productBeanList) {
                        if (StringUtil.isNotEmpty(s) && s.equals("" + productBean.getId())) {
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
                        if (StringUtil.isNotEmpty(s) && s.equals("" + topicBean.getId())) {
                            stringBuilder.append("[#" + topicBean.getName() + "]() ");
                        }
                    }
                }
            }
        }
        if (StringUtil.isNotEmpty(stringBuilder.toString())) {
            mTopicProducts.setVisibility(View.VISIBLE);
            mTopicProducts.setContent(stringBuilder.toString());
        } else {
            mTopicProducts.setVisibility(View.GONE);
        }
    }

    @OnClick({2131296738, 2131297536, 2131296862, 2131296459, 2131296476, 2131297600, 2131297605, 2131296747,
            2131296400, 2131296473, 2131296855})
    public void onClick(View view) {
        // A fast repeat click is still tracked but not acted on. Every other path reaches the
        // tracking call at the end of the method.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bottom_but:
                // Records the business click and the task for the product before opening its page,
                // and only when a product was loaded and has a URL.
                if (mProductDetailBean != null && StringUtil.isNotEmpty(mProductDetailBean.getProUrl())) {
                    ApiHelper.getInstance().businessClickRecord("" + mProductDetailBean.getId(), "" + mProductDetailBean.getProductId());
                    MyTaskUtil.customizeTask("1", "" + mProductDetailBean.getProductId());
                    startWebView(mProductDetailBean.getProUrl(), mProductDetailBean.getProName());
                }
                break;
            case R.id.circle_focus_but:
                setFocusView();
                break;
            case R.id.collect_number:

                setCollectView();

                break;
            case R.id.like_number:
                setStartView();
                break;
            case R.id.close_but:
                mLayoutVip.setVisibility(View.GONE);
                break;
            case R.id.tv_right:
                // Owners get the deletion dialog. Anyone else opens ReportSocialActivity with
                // sourceType 0, and the author id is added only once the detail has loaded.
                if (mType == 1 || mIsSelf) {
                    deleteArticle(mId);
                } else {
                    Intent intent = new Intent(mContext, ReportSocialActivity.class);
                    intent.putExtra("id", mId);
                    intent.putExtra("sourceType", 0);
                    if (mArticleDetailBean != null) {
                        intent.putExtra("userId", "" + mArticleDetailBean.getUserId());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.iv_oneimage:
                // Opens the picture viewer at the first picture of the loaded list.
                if (mArticleDetailBean != null
                        && ListUtils.isNotEmpty(mArticleDetailBean.getPicListDesc())
                        && ListUtils.isNotEmpty(mArticleDetailBean.getPicListDesc())
                ) {
                    Tools.startPhotoViewActivity(getContext(), (ArrayList<String>) mArticleDetailBean.getPicListDesc(), 0);

                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The dialog is held in a one-element array so that the anonymous callbacks can reach it. The
     * deletion request is sent from close(), while sure() only dismisses the dialog. Success shows
     * a toast, dismisses the dialog and finishes the activity. Failure only hides the loading
     * indicator and the dialog.
     */
    private void deleteArticle(String id) {
        final CommonDialog[] commonDialog = {new CommonDialog(this)};
        commonDialog[0].setMessage("确认删除此发布吗？");
        commonDialog[0].setTitle("删除发布");
        commonDialog[0].setClickListener(getString(R.string.sure), getString(R.string.cancel), new CommonDialog.OnClickClickListener() {
            @Override
            public void sure() {
                commonDialog[0].dismiss();
            }

            @Override
            public void close() {
                showLoadingDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("id", String.valueOf(id));
                ApiHelper.getInstance().deleteArticle(getContext(), params, new ApiCallBack() {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        hideLoadingDialog();
                        ToastMaker.show("删除成功");
                        commonDialog[0].dismiss();
                        finish();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        hideLoadingDialog();
                        commonDialog[0].dismiss();
                    }
                });
            }
        });
        commonDialog[0].show();
    }

    /**
     * Sends operate 0 when the collect button currently reads as selected, and 1 otherwise. On
     * success the same select state decides the direction, because nothing changes it before the
     * callback. Example: a count of 5, not selected, sends 1, then stores 6 and shows it
     * formatted. Selected with 6, it sends 0, stores 5 and shows the plain label instead of the
     * count. A null count counts as 0, and failure changes nothing.
     */
    private void setCollectView() {
        if (User.getInstance().needToLogin(this)) return;
        if (mArticleDetailBean == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", mId);
        if (mCollectNumber.getSelect()) {
            params.put("operate", 0);
        } else {
            params.put("operate", 1);
        }
        ApiHelper.getInstance().getClickCollect(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                Integer collect = mArticleDetailBean.getCollect();
                if (collect == null) collect = 0;
                if (mCollectNumber.getSelect()) {
                    mCollectNumber.setImageSelect(false);
                    collect = collect - 1;
                    mArticleDetailBean.setCollect(collect);
                    mCollectNumber.setNumberText("收藏");
                } else {
                    collect = collect + 1;
                    mArticleDetailBean.setCollect(collect);
                    mCollectNumber.setNumberText(StringUtil.getFormat(collect));
                    mCollectNumber.setImageSelect(true);
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Works like setCollectView, but through getClickStar and the star count. Example: 0 likes,
     * not selected, sends 1, then stores 1 and shows it.
     */
    private void setStartView() {
        if (User.getInstance().needToLogin(this)) return;
        if (mArticleDetailBean == null) return;
        Map<String, Object> params1 = new HashMap<>();
        params1.put("articleId", mId);
        if (mLikeNumber.getSelect()) {
            params1.put("operate", 0);
        } else {
            params1.put("operate", 1);
        }
        ApiHelper.getInstance().getClickStar(this, params1, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                Integer star = mArticleDetailBean.getStar();
                if (star == null) star = 0;
                if (mLikeNumber.getSelect()) {
                    mLikeNumber.setImageSelect(false);
                    star = star - 1;
                    mArticleDetailBean.setStar(star);
                    mLikeNumber.setNumberText("点赞");
                } else {
                    star = star + 1;
                    mArticleDetailBean.setStar(star);
                    mLikeNumber.setNumberText(StringUtil.getFormat(star));
                    mLikeNumber.setImageSelect(true);
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Runs once, 5000 ms after initView, and is not reposted. If the detail has not arrived by
     * then, no product card appears. Only the first id is looked up: "12,34" gives "12", and ",34"
     * gives an empty string that getProductDetail ignores.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mArticleDetailBean != null) {
                String productIds = mArticleDetailBean.getProductIds();
                if (StringUtil.isNotEmpty(productIds)) {
                    String[] split = productIds.split(",");
                    getProductDetail(split[0]);
                }
            }

        }
    };

    protected void setFocusView() {
        if (User.getInstance().needToLogin(this)) return;

        // Like collect and like, following needs the loaded detail, and it also sends the author's
        // user id.
        if (mArticleDetailBean == null) return;
        Map<String, Object> params2 = new HashMap<>();
        params2.put("relationUserId", mArticleDetailBean.getUserId());
        // Sends relationType 4 when already following and 1 otherwise. On success the button and
        // the bean follow the relation type that was sent.
        if (mCircleFocusBut.isSelected()) {
            params2.put("relationType", 4);
        } else {
            params2.put("relationType", 1);
        }
        ApiHelper.getInstance().getRelation(this, params2, new ApiCallBack() {

            @Override
            public void onSuccess(BaseEntity entity) {

                // Reads relationType back from the map that was sent rather than from the button,
                // so the update matches the request even if the button changed meanwhile. The cast
                // unboxes the Integer stored above.
                if ((int) params2.get("relationType") == 4) {
                    mCircleFocusBut.setSelected(false);
                    mArticleDetailBean.setRelationType(0);
                    mCircleFocusBut.setText("+关注");
                } else {
                    mCircleFocusBut.setSelected(true);
                    mArticleDetailBean.setRelationType(1);
                    mCircleFocusBut.setText("已关注");
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }


    /**
     * With exactly one picture, the single view is sized by handlerOneImage from 343 by 210 dp.
     * Two or more pictures fill the grid with 112 by 112 entries. A null or empty list hides both
     * views.
     */
    private void setImage(ArticleDetailBean item, NineGridlayout mIvNgridLayout, CustomImageView mIvOneimage) {
        if (ListUtils.isNotEmpty(item.getPicListDesc())) {
            if (item.getPicListDesc().size() == 1) {
                Image image = new Image(item.getPicListDesc().get(0), 343, 210);
                mIvNgridLayout.setVisibility(View.GONE);
                mIvOneimage.setVisibility(View.VISIBLE);
                handlerOneImage(mIvOneimage, image);
            } else if (item.getPicListDesc().size() > 1) {
                List<Image> itemList = new ArrayList<>();
                for (String imgUrl : item.getPicListDesc()) {
                    Image listImage = new Image(imgUrl, 112, 112);
                    itemList.add(listImage);
                }
                mIvNgridLayout.setImagesData(itemList);
                mIvNgridLayout.setVisibility(View.VISIBLE);
                mIvOneimage.setVisibility(View.GONE);
                mIvNgridLayout.setImageOnClickListener(new NineGridlayout.ImageClickListener() {
                    @Override
                    public void onImageClick(int position) {
                        // A position at or past the end of the list opens the viewer at the first
                        // picture instead.
                        if (position < item.getPicListDesc().size()) {
                            Tools.startPhotoViewActivity(mContext, (ArrayList<String>) item.getPicListDesc(), position);

                        } else {
                            Tools.startPhotoViewActivity(mContext, (ArrayList<String>) item.getPicListDesc(), 0);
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
     * The width starts as dip2px of the image width minus dip2px(16), and the height as dip2px of
     * the image height. Only the longer side is capped at the screen width, and the other side is
     * then recomputed from the dp ratio by integer division. Example for 343 by 210: if dip2px
     * gives 1201 and 56 and the screen is 1080 wide, the width 1145 is capped to 1080 and the
     * height becomes 210*1080/343 = 661.
     */
    private void handlerOneImage(CustomImageView customImageView, Image image) {
        ScreenTools screentools = ScreenTools.instance(mContext);
        int totalWidth = screentools.getScreenWidth();
        int imageHeight;
        int imageWidth = screentools.dip2px(image.getWidth()) - screentools.dip2px(16);
        imageHeight = screentools.dip2px(image.getHeight());
        if (image.getWidth() <= image.getHeight()) {
            if (imageHeight > totalWidth) {
                imageHeight = totalWidth;
                imageWidth = image.getWidth() * imageHeight / image.getHeight();
            }
        } else {
            if (imageWidth > totalWidth) {
                imageWidth = totalWidth;
                imageHeight = image.getHeight() * imageWidth / image.getWidth();
            }
        }
        ViewGroup.LayoutParams layoutparams = customImageView.getLayoutParams();
        layoutparams.height = imageHeight;
        layoutparams.width = imageWidth;
        customImageView.setLayoutParams(layoutparams);
        customImageView.setClickable(true);
        // FIT_START keeps the picture's aspect ratio and aligns it to the start of the resized
        // box.
        customImageView.setScaleType(ImageView.ScaleType.FIT_START);
        customImageView.setImageUrl(image.getUrl());
    }

    /**
     * An empty id returns without a request. On success the result is stored even when it is null,
     * but the card is filled and shown only while mLayoutVip is hidden. The product name goes into
     * both the title and the introduction, and the button gets its apply label. The close button
     * hides the card again.
     */
    private void getProductDetail(String message) {
        if (StringUtil.isEmpty(message)) return;
        Map<String, Object> params = new HashMap<>();
        params.put("id", message);

        ApiHelper.getInstance().queryProductDetail(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {

                mProductDetailBean = (ProductDetailBean) entity.getData();
                if (mProductDetailBean != null && mLayoutVip.getVisibility() == View.GONE) {
                    mLayoutVip.setVisibility(View.VISIBLE);
                    mTitleMessageLayout.setVisibility(View.VISIBLE);
                    mSociBottomMessage.setVisibility(View.GONE);
                    mBottomBut.setText("申请");
                    mSociBottomIntroduce.setText(mProductDetailBean.getProName());
                    mSociBottomTitle.setText(mProductDetailBean.getProName());
                    GlideUtils.getInstance().loadImage(getContext(), mSociBottomImg, mProductDetailBean.getProLogo());
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

}
