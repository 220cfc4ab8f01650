/*
 * Connects UploadInfoActivity's annotated view fields and its click handler to the inflated
 * layout. The constructor looks up each required view by id, stores it in the activity's field,
 * and attaches a DebouncingOnClickListener to the four clickable views, each forwarding to the
 * activity's onClick. unbind reverses this by clearing the fields and listeners, and it may run
 * only once.
 */
package com.braveno.vflow.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braveno.vflow.R;

public class UploadInfoActivity_ViewBinding implements Unbinder {
  private UploadInfoActivity target;

  private View userIdCardInfoView;

  private View userInfoView;

  private View ivLeftView;

  private View tvOkView;

  public UploadInfoActivity_ViewBinding(UploadInfoActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UploadInfoActivity_ViewBinding(final UploadInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIdCardCertificationStatus = Utils.findRequiredViewAsType(source, R.id.id_card_certification_status, "field 'mIdCardCertificationStatus'", TextView.class);
    // One lookup serves both the field and the listener, and the view is kept in
    // userIdCardInfoView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.user_id_card_info, "field 'mUserIdCardInfo' and method 'onClick'");
    target.mUserIdCardInfo = Utils.castView(view, R.id.user_id_card_info, "field 'mUserIdCardInfo'", RelativeLayout.class);
    userIdCardInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mInfoCertificationStatus = Utils.findRequiredViewAsType(source, R.id.info_certification_status, "field 'mInfoCertificationStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info, "field 'mUserInfo' and method 'onClick'");
    target.mUserInfo = Utils.castView(view, R.id.user_info, "field 'mUserInfo'", RelativeLayout.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow and confirm button get only a listener, not an activity field.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UploadInfoActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIdCardCertificationStatus = null;
    target.mUserIdCardInfo = null;
    target.mInfoCertificationStatus = null;
    target.mUserInfo = null;

    // Each listener holds the activity through target, so removing it lets the views stop
    // referencing the activity.
    userIdCardInfoView.setOnClickListener(null);
    userIdCardInfoView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
