/*
 * Connects H5WebActivity to its layout. The constructor looks up each id under the source view,
 * casts it into the matching activity field, and gives the four clickable views debouncing
 * listeners that forward to target.onClick. unbind reverses this by nulling the activity fields
 * and detaching each listener, and it works only once.
 */
package com.braveno.vflow.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braveno.vflow.R;

public class H5WebActivity_ViewBinding implements Unbinder {
  private H5WebActivity target;

  private View tvUseWelfareView;
  private View tvBuyWelfareView;
  private View layoutBuyVipView;
  private View ivLeftView;

  public H5WebActivity_ViewBinding(H5WebActivity target) {
    // Uses the window's decor view as the lookup root, so every bound id must be inside the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public H5WebActivity_ViewBinding(final H5WebActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the id is absent or the view has a
    // different type.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
    target.mRelativTv = Utils.findRequiredViewAsType(source, R.id.relativ_tv, "field 'mRelativTv'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_use_welfare, "field 'mTvUseWelfare' and method 'onClick'");
    target.mTvUseWelfare = Utils.castView(view, R.id.tv_use_welfare, "field 'mTvUseWelfare'", TextView.class);
    // The view is kept here so unbind can later remove its click listener.
    tvUseWelfareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_welfare, "field 'mTvBuyWelfare' and method 'onClick'");
    target.mTvBuyWelfare = Utils.castView(view, R.id.tv_buy_welfare, "field 'mTvBuyWelfare'", TextView.class);
    tvBuyWelfareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutBoth = Utils.findRequiredViewAsType(source, R.id.layout_both, "field 'mLayoutBoth'", LinearLayout.class);
    target.mTvBuyVip = Utils.findRequiredViewAsType(source, R.id.tv_buy_vip, "field 'mTvBuyVip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_buy_vip, "field 'mLayoutBuyVip' and method 'onClick'");
    target.mLayoutBuyVip = Utils.castView(view, R.id.layout_buy_vip, "field 'mLayoutBuyVip'", LinearLayout.class);
    layoutBuyVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
    // iv_left has only a click binding and no activity field.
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
    H5WebActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mRelativTv = null;
    target.mWebView = null;
    target.mTvUseWelfare = null;
    target.mTvBuyWelfare = null;
    target.mLayoutBoth = null;
    target.mTvBuyVip = null;
    target.mLayoutBuyVip = null;
    target.mPbProgress = null;

    tvUseWelfareView.setOnClickListener(null);
    tvUseWelfareView = null;
    tvBuyWelfareView.setOnClickListener(null);
    tvBuyWelfareView = null;
    layoutBuyVipView.setOnClickListener(null);
    layoutBuyVipView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
