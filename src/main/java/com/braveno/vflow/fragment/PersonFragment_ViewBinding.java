/*
 * Binds the person screen's views into a PersonFragment, routes their clicks, and releases all of
 * it on unbind. The constructor finds each view by id in the source hierarchy and stores it in the
 * fragment's fields. For thirteen views it also attaches a debounced listener that forwards to the
 * fragment's single onClick(View). Those thirteen views are kept in this object's own fields so
 * unbind can reach them again. Unbind clears the fragment's 28 view fields, detaches every
 * listener, and may run only once per binding.
 */
package com.braveno.vflow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braveno.vflow.R;
import com.braveno.vflow.view.RoundedImageView;

/**
 * Implements Unbinder so the owner can release every view reference and listener through one
 * unbind call.
 */
public class PersonFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment between construction and unbind; a null value marks the binding as
   * already released.
   */
  private PersonFragment target;

  /**
   * Each of these holds a view that received a click listener, so unbind can detach it later. Five
   * of them (the order and status rows) are kept only here, because the fragment has no field for
   * them.
   */
  private View ivLoginView;
  private View ivIdCardView;
  private View tvUserNameView;
  private View ivIconView;
  private View layoutVipInfoView;
  private View messageLayoutView;
  private View customerServiceLayoutView;
  private View settingLayoutView;
  private View tvMyOrderView;
  private View layoutSendView;
  private View layoutPayView;
  private View layoutAcceptView;
  private View layoutFinishView;

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws at once, so the
   * layout inflated into source must contain all of these ids. Lookups run in a fixed sequence, so
   * a failure partway leaves the earlier fields already assigned.
   */
  public PersonFragment_ViewBinding(final PersonFragment target, View source) {
    this.target = target;

    target.mIvMineHead = Utils.findRequiredViewAsType(source, R.id.iv_mine_head, "field 'mIvMineHead'", ImageView.class);
    View view;
    // For a view that is both a field and a click target, it is found once and reused. castView
    // checks the type for the fragment field, while the untyped reference goes to the local
    // listener field and to setOnClickListener.
    view = Utils.findRequiredView(source, R.id.iv_login, "field 'mIvLogin' and method 'onClick'");
    target.mIvLogin = Utils.castView(view, R.id.iv_login, "field 'mIvLogin'", ImageView.class);
    ivLoginView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its debounce resets, so
    // doClick runs once per tap. The clicked view p0 is passed through so onClick can branch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvVipLeftImg = Utils.findRequiredViewAsType(source, R.id.tv_vip_left_img, "field 'mTvVipLeftImg'", ImageView.class);
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mTvVip'", TextView.class);
    target.mLayoutVip = Utils.findRequiredViewAsType(source, R.id.layout_vip, "field 'mLayoutVip'", RelativeLayout.class);
    // Same pattern as the login view: all thirteen listeners call the same target method, so the
    // view's id alone decides what PersonFragment.onClick does.
    view = Utils.findRequiredView(source, R.id.iv_id_card, "field 'mIvIdCard' and method 'onClick'");
    target.mIvIdCard = Utils.castView(view, R.id.iv_id_card, "field 'mIvIdCard'", ImageView.class);
    ivIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'onClick'");
    target.mTvUserName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    tvUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'onClick'");
    // The cast is to RoundedImageView rather than ImageView, so a layout that puts a plain
    // ImageView under this id throws here.
    target.mIvIcon = Utils.castView(view, R.id.iv_icon, "field 'mIvIcon'", RoundedImageView.class);
    ivIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are display-only views, bound for the fragment to fill in, with no listener attached.
    target.mLayoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'mLayoutInfo'", RelativeLayout.class);
    target.mIvIconInfo = Utils.findRequiredViewAsType(source, R.id.iv_icon_info, "field 'mIvIconInfo'", ImageView.class);
    target.mIvVipOpen = Utils.findRequiredViewAsType(source, R.id.iv_vip_open, "field 'mIvVipOpen'", ImageView.class);
    target.mIvVipOpenText =Utils.findRequiredViewAsType(source,R.id.iv_vip_open_text,"field 'mIvVipOpenText'", TextView.class);
    target.mTvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'mTvVipTime'", TextView.class);
    target.mTvVipName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'mTvVipName'", TextView.class);
    target.mVipDescription = Utils.findRequiredViewAsType(source, R.id.vip_description, "field 'mVipDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_vip_info, "field 'mLayoutVipInfo' and method 'onClick'");
    target.mLayoutVipInfo = Utils.castView(view, R.id.layout_vip_info, "field 'mLayoutVipInfo'", RelativeLayout.class);
    layoutVipInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_layout, "field 'mMessageLayout' and method 'onClick'");
    target.mMessageLayout = Utils.castView(view, R.id.message_layout, "field 'mMessageLayout'", RelativeLayout.class);
    messageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_service_layout, "field 'mCustomerServiceLayout' and method 'onClick'");
    target.mCustomerServiceLayout = Utils.castView(view, R.id.customer_service_layout, "field 'mCustomerServiceLayout'", RelativeLayout.class);
    customerServiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These icons get fragment fields but no listeners of their own.
    target.mMessageLeftImg = Utils.findRequiredViewAsType(source, R.id.message_left_img, "field 'mMessageLeftImg'", ImageView.class);
    target.mMessagePoint = Utils.findRequiredViewAsType(source, R.id.message_point, "field 'mMessagePoint'", ImageView.class);
    target.mMessageRightArrow = Utils.findRequiredViewAsType(source, R.id.message_right_arrow, "field 'mMessageRightArrow'", ImageView.class);
    target.mCustomerService = Utils.findRequiredViewAsType(source, R.id.customer_service, "field 'mCustomerService'", ImageView.class);
    target.mPersonSetting = Utils.findRequiredViewAsType(source, R.id.person_setting, "field 'mPersonSetting'", ImageView.class);
    // The setting row is the last of the clickable rows that also has a fragment field.
    view = Utils.findRequiredView(source, R.id.setting_layout, "field 'mSettingLayout' and method 'onClick'");
    target.mSettingLayout = Utils.castView(view, R.id.setting_layout, "field 'mSettingLayout'", RelativeLayout.class);
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four dot TextViews are plain fields; the matching pay, send, accept and finish rows
    // below get only listeners.
    target.tvPayDot = Utils.findRequiredViewAsType(source, R.id.tv_pay_dot, "field 'tvPayDot'", TextView.class);
    target.tvSendDot = Utils.findRequiredViewAsType(source, R.id.tv_send_dot, "field 'tvSendDot'", TextView.class);
    target.tvFinishDot = Utils.findRequiredViewAsType(source, R.id.tv_finish_dot, "field 'tvFinishDot'", TextView.class);
    target.tvAcceptDot = Utils.findRequiredViewAsType(source, R.id.tv_accept_dot, "field 'tvAcceptDot'", TextView.class);
    // The description names only the method because no fragment field receives this view, so this
    // local reference is the only place it is kept.
    view = Utils.findRequiredView(source, R.id.tv_my_order, "method 'onClick'");
    tvMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_send, "method 'onClick'");
    layoutSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay, "method 'onClick'");
    layoutPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_accept, "method 'onClick'");
    layoutAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last listener attached; unbind detaches all thirteen in the same order they were
    // attached here.
    view = Utils.findRequiredView(source, R.id.layout_finish, "method 'onClick'");
    layoutFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind
   */
  @Override
  public void unbind() {
    // Copying target to a local before clearing the field lets the rest of the method use it,
    // while a second unbind call sees null.
    PersonFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops the fragment from holding the view hierarchy after
    // unbind.
    target.mIvMineHead = null;
    target.mIvLogin = null;
    target.mTvVipLeftImg = null;
    target.mTvVip = null;
    target.mLayoutVip = null;
    target.mIvIdCard = null;
    target.mTvUserName = null;
    target.mIvIcon = null;
    target.mLayoutInfo = null;
    target.mIvIconInfo = null;
    target.mIvVipOpen = null;
    target.mIvVipOpenText = null;
    target.mTvVipTime = null;
    target.mTvVipName = null;
    target.mVipDescription = null;
    target.mLayoutVipInfo = null;
    target.mMessageLayout = null;
    target.mCustomerServiceLayout = null;
    target.mMessageLeftImg = null;
    target.mMessagePoint = null;
    target.mMessageRightArrow = null;
    target.mCustomerService = null;
    target.mPersonSetting = null;
    target.mSettingLayout = null;
    target.tvPayDot = null;
    target.tvSendDot = null;
    target.tvFinishDot = null;
    target.tvAcceptDot = null;

    // Listeners are removed before each reference is dropped because the anonymous listeners
    // capture target. A view still holding one would keep the fragment reachable.
    ivLoginView.setOnClickListener(null);
    ivLoginView = null;
    ivIdCardView.setOnClickListener(null);
    ivIdCardView = null;
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    ivIconView.setOnClickListener(null);
    ivIconView = null;
    layoutVipInfoView.setOnClickListener(null);
    layoutVipInfoView = null;
    messageLayoutView.setOnClickListener(null);
    messageLayoutView = null;
    customerServiceLayoutView.setOnClickListener(null);
    customerServiceLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    tvMyOrderView.setOnClickListener(null);
    tvMyOrderView = null;
    layoutSendView.setOnClickListener(null);
    layoutSendView = null;
    layoutPayView.setOnClickListener(null);
    layoutPayView = null;
    layoutAcceptView.setOnClickListener(null);
    layoutAcceptView = null;
    layoutFinishView.setOnClickListener(null);
    layoutFinishView = null;
  }
}
