/*
 * Binds the payment sheet's views into the activity's fields. The constructor resolves each view
 * by id (failing if one is missing) and wires the pay layout's click through a debouncing listener
 * to `onClick`. `unbind` nulls the fields and detaches that listener; it may run only once.
 */
package com.braveno.vflow.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braveno.vflow.R;

public class BuyVipDialogActivity_ViewBinding implements Unbinder {
  private BuyVipDialogActivity target;

  /**
   * Kept separately because `unbind` clears `target.mLayoutPay` but still needs the view to remove
   * its click listener.
   */
  private View mLayoutPayView;

  public BuyVipDialogActivity_ViewBinding(BuyVipDialogActivity target) {
    // With no explicit root, views are searched in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BuyVipDialogActivity_ViewBinding(final BuyVipDialogActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'mTvVipTime'", TextView.class);
    target.mLayoutPermission = Utils.findRequiredViewAsType(source, R.id.layout_permission, "field 'mLayoutPermission'", RelativeLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mTvPayType'", TextView.class);
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTvPayTime'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'mTvOther'", TextView.class);
    target.mTvOtherDiscount = Utils.findRequiredViewAsType(source, R.id.tv_other_discount, "field 'mTvOtherDiscount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_pay_dialog, "field 'mLayoutPay' and method 'onClick'");
    target.mLayoutPay = Utils.castView(view, R.id.layout_pay_dialog, "field 'mLayoutPay'", LinearLayout.class);
    mLayoutPayView = view;
    // The debouncing listener drops rapid repeat clicks before they reach `onClick`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BuyVipDialogActivity target = this.target;
    // A second `unbind` throws because `target` was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvVipTime = null;
    target.mLayoutPermission = null;
    target.mLine = null;
    target.mTvPayType = null;
    target.mTvPayTime = null;
    target.mTvMoney = null;
    target.mTvOther = null;
    target.mTvOtherDiscount = null;
    target.mLayoutPay = null;
    target.mLayout = null;

    mLayoutPayView.setOnClickListener(null);
    mLayoutPayView = null;
  }
}
