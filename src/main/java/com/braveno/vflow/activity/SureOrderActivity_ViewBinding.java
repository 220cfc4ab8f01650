/*
 * Connects SureOrderActivity's annotated fields and click handler to views in the activity's
 * layout, and later releases them. The constructor looks up each view by id and stores it in the
 * matching field. For clickable ids it also keeps the view and attaches a listener that forwards
 * to target.onClick. unbind clears those fields and listeners, and it may run only once per
 * binding.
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
import com.braveno.vflow.view.RoundedImageView;

public class SureOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind clears it and uses the null value to detect a second call.
   */
  private SureOrderActivity target;

  /**
   * Views that carry listeners, kept so unbind can detach them.
   */
  private View addressLayoutView;
  private View reduceOrderView;
  private View addOrderView;
  private View orderLayoutView;
  private View confirmAddView;
  private View ivLeftView;

  public SureOrderActivity_ViewBinding(SureOrderActivity target) {
    // Binds against the window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SureOrderActivity_ViewBinding(final SureOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from source or the view has another type, so the
    // layout must contain every one of these ids.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'mAddressText'", TextView.class);
    target.mReceiverText = Utils.findRequiredViewAsType(source, R.id.receiver_text, "field 'mReceiverText'", TextView.class);
    target.mReceiverImg = Utils.findRequiredViewAsType(source, R.id.receiver_img, "field 'mReceiverImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout' and method 'onClick'");
    target.mAddressLayout = Utils.castView(view, R.id.address_layout, "field 'mAddressLayout'", RelativeLayout.class);
    addressLayoutView = view;
    // The debouncing listener ignores taps that arrive before it re-enables itself on the next
    // main-thread turn. This comes on top of the DoubleClickUtils check in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCommodityImg = Utils.findRequiredViewAsType(source, R.id.commodity_img, "field 'mCommodityImg'", RoundedImageView.class);
    target.mCommodityName = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'mCommodityName'", TextView.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'mRightImg'", ImageView.class);
    target.mCommodityPrice = Utils.findRequiredViewAsType(source, R.id.commodity_price, "field 'mCommodityPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reduce_order, "field 'mReduceOrder' and method 'onClick'");
    target.mReduceOrder = Utils.castView(view, R.id.reduce_order, "field 'mReduceOrder'", ImageView.class);
    reduceOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mOrderNumber, like mReceiverImg, gets no listener.
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'mOrderNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_order, "field 'mAddOrder' and method 'onClick'");
    target.mAddOrder = Utils.castView(view, R.id.add_order, "field 'mAddOrder'", ImageView.class);
    addOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_layout, "field 'mOrderLayout' and method 'onClick'");
    target.mOrderLayout = Utils.castView(view, R.id.order_layout, "field 'mOrderLayout'", RelativeLayout.class);
    orderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_add, "field 'mConfirmAdd' and method 'onClick'");
    target.mConfirmAdd = Utils.castView(view, R.id.confirm_add, "field 'mConfirmAdd'", Button.class);
    confirmAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button has no field, only the click binding, so unbind only detaches its listener.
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
    SureOrderActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds its views after unbinding.
    target.mTvTitle = null;
    target.mAddressText = null;
    target.mReceiverText = null;
    target.mReceiverImg = null;
    target.mAddressLayout = null;
    target.mCommodityImg = null;
    target.mCommodityName = null;
    target.mRightImg = null;
    target.mCommodityPrice = null;
    target.mReduceOrder = null;
    target.mOrderNumber = null;
    target.mAddOrder = null;
    target.mOrderLayout = null;
    target.mConfirmAdd = null;

    // Listeners are removed so the views no longer reach the activity through the anonymous
    // listener classes.
    addressLayoutView.setOnClickListener(null);
    addressLayoutView = null;
    reduceOrderView.setOnClickListener(null);
    reduceOrderView = null;
    addOrderView.setOnClickListener(null);
    addOrderView = null;
    orderLayoutView.setOnClickListener(null);
    orderLayoutView = null;
    confirmAddView.setOnClickListener(null);
    confirmAddView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
