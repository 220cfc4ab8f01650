/*
 * Binds the views of a NewsDetailActivity layout to the activity's fields with Butterknife, sends
 * clicks on eleven of those views to the activity's one onClick method, and undoes all of it in
 * unbind. The constructor looks up each view by id under the source view, casts it to the field's
 * declared type and assigns it to the activity. For each clickable view it also keeps the raw view
 * in a private field and attaches a debouncing listener. unbind may run only once after
 * construction: it nulls the activity's fields, removes every listener and drops the stored views.
 */
package com.braveno.vflow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gyf.immersionbar.expandabletextviewlibrary.ExpandableTextView;
import com.gyf.immersionbar.image.CustomImageView;
import com.gyf.immersionbar.image.NineGridlayout;
import com.braveno.vflow.R;
import com.braveno.vflow.view.CircleNumberTextview;
import com.braveno.vflow.view.RoundedImageView;

public class NewsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind sets it to null; a null value marks the bindings as already
     * cleared.
     */
    private NewsDetailActivity target;

    /**
     * Each of these fields keeps a clicked view so unbind can remove its listener later. For
     * iv_left this is the only reference, because the activity has no field for it.
     */
    private View tvRightView;
    private View likeNumberView;
    private View collectNumberView;
    private View userHeadImgView;
    private View userNameView;
    private View circleFocusButView;
    private View ivOneimageView;
    private View bottomButView;
    private View closeButView;
    private View layoutVipView;
    private View ivLeftView;

    /**
     * Binds against the activity's whole window, so the content view must already be set or the
     * required lookups below fail.
     */
    public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
        this.target = target;

        // Butterknife's findRequiredViewAsType throws IllegalStateException, with this description
        // in the message, if the id is missing under source or the view has a different type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Reused for every view that has a click handler: it is found first as a plain View, then
        // cast for the field, so the uncast view can be stored and given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onClick'");
        target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
        tvRightView = view;
        // Butterknife's debouncing listener drops repeat clicks that arrive before the main thread
        // re-enables clicks, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view calls the same target.onClick, so that method must tell the
                // views apart by the id of p0.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.like_number, "field 'mLikeNumber' and method 'onClick'");
        target.mLikeNumber = Utils.castView(view, R.id.like_number, "field 'mLikeNumber'", CircleNumberTextview.class);
        likeNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.collect_number, "field 'mCollectNumber' and method 'onClick'");
        target.mCollectNumber = Utils.castView(view, R.id.collect_number, "field 'mCollectNumber'", CircleNumberTextview.class);
        collectNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_head_img, "field 'mUserHeadImg' and method 'onClick'");
        target.mUserHeadImg = Utils.castView(view, R.id.user_head_img, "field 'mUserHeadImg'", RoundedImageView.class);
        userHeadImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'onClick'");
        target.mUserName = Utils.castView(view, R.id.user_name, "field 'mUserName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are looked up and cast in one step, and are only assigned to
        // the activity.
        target.mUserCertificationImg = Utils.findRequiredViewAsType(source, R.id.user_certification_img, "field 'mUserCertificationImg'", ImageView.class);
        target.mUserCertificationText = Utils.findRequiredViewAsType(source, R.id.user_certification_text, "field 'mUserCertificationText'", TextView.class);
        target.mDynamicReleaseTime = Utils.findRequiredViewAsType(source, R.id.dynamic_release_time, "field 'mDynamicReleaseTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.circle_focus_but, "field 'mCircleFocusBut' and method 'onClick'");
        target.mCircleFocusBut = Utils.castView(view, R.id.circle_focus_but, "field 'mCircleFocusBut'", TextView.class);
        circleFocusButView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mAuditStateText = Utils.findRequiredViewAsType(source, R.id.audit_state_text, "field 'mAuditStateText'", TextView.class);
        target.mTvnNewsTitle = Utils.findRequiredViewAsType(source, R.id.tvn_news_title, "field 'mTvnNewsTitle'", ExpandableTextView.class);
        target.mTvSingleContent = Utils.findRequiredViewAsType(source, R.id.tv_single_content, "field 'mTvSingleContent'", ExpandableTextView.class);
        target.mTopicProducts = Utils.findRequiredViewAsType(source, R.id.topic_products, "field 'mTopicProducts'", ExpandableTextView.class);
        target.mIvNgridLayout = Utils.findRequiredViewAsType(source, R.id.iv_ngrid_layout, "field 'mIvNgridLayout'", NineGridlayout.class);
        view = Utils.findRequiredView(source, R.id.iv_oneimage, "field 'mIvOneimage' and method 'onClick'");
        target.mIvOneimage = Utils.castView(view, R.id.iv_oneimage, "field 'mIvOneimage'", CustomImageView.class);
        ivOneimageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCircleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'mCircleIcon'", ImageView.class);
        target.mCircleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'mCircleName'", TextView.class);
        target.mAddCircle = Utils.findRequiredViewAsType(source, R.id.add_circle, "field 'mAddCircle'", TextView.class);
        target.mSociBottomImg = Utils.findRequiredViewAsType(source, R.id.soci_bottom_img, "field 'mSociBottomImg'", ImageView.class);
        target.mSociBottomTitle = Utils.findRequiredViewAsType(source, R.id.soci_bottom_title, "field 'mSociBottomTitle'", TextView.class);
        target.mSociBottomIntroduce = Utils.findRequiredViewAsType(source, R.id.soci_bottom_introduce, "field 'mSociBottomIntroduce'", TextView.class);
        target.mTitleMessageLayout = Utils.findRequiredViewAsType(source, R.id.title_message_layout, "field 'mTitleMessageLayout'", LinearLayout.class);
        target.mSociBottomMessage = Utils.findRequiredViewAsType(source, R.id.soci_bottom_message, "field 'mSociBottomMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bottom_but, "field 'mBottomBut' and method 'onClick'");
        target.mBottomBut = Utils.castView(view, R.id.bottom_but, "field 'mBottomBut'", TextView.class);
        bottomButView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_but, "field 'mCloseBut' and method 'onClick'");
        target.mCloseBut = Utils.castView(view, R.id.close_but, "field 'mCloseBut'", ImageView.class);
        closeButView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_vip, "field 'mLayoutVip' and method 'onClick'");
        target.mLayoutVip = Utils.castView(view, R.id.layout_vip, "field 'mLayoutVip'", ConstraintLayout.class);
        layoutVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
        // iv_left is bound only for its click handler; its description names a method but no
        // field.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NewsDetailActivity target = this.target;
        // A second unbind, or an unbind after a failed one, throws here instead of touching views
        // that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the activity from holding the view tree after unbind.
        target.mTvTitle = null;
        target.mTvRight = null;
        target.mLikeNumber = null;
        target.mCollectNumber = null;
        target.mUserHeadImg = null;
        target.mUserName = null;
        target.mUserCertificationImg = null;
        target.mUserCertificationText = null;
        target.mDynamicReleaseTime = null;
        target.mCircleFocusBut = null;
        target.mAuditStateText = null;
        target.mTvnNewsTitle = null;
        target.mTvSingleContent = null;
        target.mTopicProducts = null;
        target.mIvNgridLayout = null;
        target.mIvOneimage = null;
        target.mCircleIcon = null;
        target.mCircleName = null;
        target.mAddCircle = null;
        target.mSociBottomImg = null;
        target.mSociBottomTitle = null;
        target.mSociBottomIntroduce = null;
        target.mTitleMessageLayout = null;
        target.mSociBottomMessage = null;
        target.mBottomBut = null;
        target.mCloseBut = null;
        target.mLayoutVip = null;
        target.mBottomLayout = null;

        // Each anonymous listener captures the target activity, so removing it breaks the
        // reference from the view back to the activity. Nulling the stored view then releases the
        // view itself.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        likeNumberView.setOnClickListener(null);
        likeNumberView = null;
        collectNumberView.setOnClickListener(null);
        collectNumberView = null;
        userHeadImgView.setOnClickListener(null);
        userHeadImgView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
        circleFocusButView.setOnClickListener(null);
        circleFocusButView = null;
        ivOneimageView.setOnClickListener(null);
        ivOneimageView = null;
        bottomButView.setOnClickListener(null);
        bottomButView = null;
        closeButView.setOnClickListener(null);
        closeButView = null;
        layoutVipView.setOnClickListener(null);
        layoutVipView = null;
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
    }
}
