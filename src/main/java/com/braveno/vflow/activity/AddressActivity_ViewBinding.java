/*
 * Binds AddressActivity's views and click handlers from a view tree. Each view it finds is stored
 * into a field of the target, and seven of them also get a debounced listener that forwards the
 * click to target.onClick. The one-argument constructor binds against the activity's window decor
 * view. Views that carry a listener are also kept in private fields so that unbind can detach
 * those listeners. unbind clears the target's fields and may run only once.
 */
package com.braveno.vflow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braveno.vflow.R;

public class AddressActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private AddressActivity target;

  /**
   * The views given a listener are remembered only so unbind can remove it. Each listener is an
   * anonymous class that captures target, so while it stays attached the view keeps the activity
   * reachable.
   */
  private View ivLeftView;

  private View peopleLayoutView;

  private View phoneImgView;

  private View phoneLayoutView;

  private View areaImgView;

  private View addressLayoutView;

  private View confirmAddView;

  /**
   * Uses the decor view as the root, so any id in the activity's window can be found. The content
   * view must already be set, or the required lookups find nothing and throw.
   */
  public AddressActivity_ViewBinding(AddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup passes a description of its field (and method). The helper uses it in the
   * exception thrown when the id is missing or has the wrong class, and binding stops at that
   * first failure.
   */
  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    // view is reused for each clickable view: found once as a plain View, cast to the field's
    // type, saved to its listener field, then given the listener.
    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mViewHeadLine = Utils.findRequiredView(source, R.id.view_head_line, "field 'mViewHeadLine'");
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onClick'");
    // castView checks the found view against ImageView, so a view of another class under this id
    // fails here at bind time rather than at first use.
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    ivLeftView = view;
    // Every clickable view routes to the same target.onClick, which must tell the sources apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
    target.mReceiverText = Utils.findRequiredViewAsType(source, R.id.receiver_text, "field 'mReceiverText'", TextView.class);
    target.mReceiverEdit = Utils.findRequiredViewAsType(source, R.id.receiver_edit, "field 'mReceiverEdit'", EditText.class);
    target.mReceiverImg = Utils.findRequiredViewAsType(source, R.id.receiver_img, "field 'mReceiverImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.people_layout, "field 'mPeopleLayout' and method 'onClick'");
    target.mPeopleLayout = Utils.castView(view, R.id.people_layout, "field 'mPeopleLayout'", RelativeLayout.class);
    peopleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'mPhoneText'", TextView.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_img, "field 'mPhoneImg' and method 'onClick'");
    target.mPhoneImg = Utils.castView(view, R.id.phone_img, "field 'mPhoneImg'", ImageView.class);
    phoneImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout' and method 'onClick'");
    target.mPhoneLayout = Utils.castView(view, R.id.phone_layout, "field 'mPhoneLayout'", RelativeLayout.class);
    phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAreaText = Utils.findRequiredViewAsType(source, R.id.area_text, "field 'mAreaText'", TextView.class);
    // Unlike the other edit fields, mAreaEdit is bound as a TextView, so the target's field type
    // must accept a TextView.
    target.mAreaEdit = Utils.findRequiredViewAsType(source, R.id.area_edit, "field 'mAreaEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.area_img, "field 'mAreaImg' and method 'onClick'");
    target.mAreaImg = Utils.castView(view, R.id.area_img, "field 'mAreaImg'", ImageView.class);
    areaImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout' and method 'onClick'");
    target.mAddressLayout = Utils.castView(view, R.id.address_layout, "field 'mAddressLayout'", RelativeLayout.class);
    addressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'mAddressText'", TextView.class);
    target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'mAddressEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_add, "field 'mConfirmAdd' and method 'onClick'");
    target.mConfirmAdd = Utils.castView(view, R.id.confirm_add, "field 'mConfirmAdd'", Button.class);
    confirmAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    // A second call finds target null and throws, instead of touching listener fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the guard above trips on any later call.
    this.target = null;

    target.mTvTitle = null;
    target.mViewHeadLine = null;
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mTvSubmit = null;
    target.mTvSave = null;
    target.mIvRight = null;
    target.mLayoutTitle = null;
    target.mReceiverText = null;
    target.mReceiverEdit = null;
    target.mReceiverImg = null;
    target.mPeopleLayout = null;
    target.mPhoneText = null;
    target.mPhoneEdit = null;
    target.mPhoneImg = null;
    target.mPhoneLayout = null;
    target.mAreaText = null;
    target.mAreaEdit = null;
    target.mAreaImg = null;
    target.mAddressLayout = null;
    target.mAddressText = null;
    target.mAddressEdit = null;
    target.mConfirmAdd = null;

    // The saved views are needed here because the target's own fields were just set to null.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    peopleLayoutView.setOnClickListener(null);
    peopleLayoutView = null;
    phoneImgView.setOnClickListener(null);
    phoneImgView = null;
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    areaImgView.setOnClickListener(null);
    areaImgView = null;
    addressLayoutView.setOnClickListener(null);
    addressLayoutView = null;
    confirmAddView.setOnClickListener(null);
    confirmAddView = null;
  }
}
