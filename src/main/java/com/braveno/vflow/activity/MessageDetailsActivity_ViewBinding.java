/*
 * Binds the message details screen's views to fields of the given activity and routes taps on the
 * back button to the activity's onClick. The constructor looks up each required view by id and
 * type and stores it in the matching field. unbind nulls those fields and detaches the click
 * listener. unbind can run once only: the first call clears target, so a second call throws.
 */
package com.braveno.vflow.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braveno.vflow.R;
import com.braveno.vflow.view.RadiuImageView;

public class MessageDetailsActivity_ViewBinding implements Unbinder {
  private MessageDetailsActivity target;

  /**
   * Keeps the back-button view so unbind can remove the listener it was given.
   */
  private View view7f0901e2;

  public MessageDetailsActivity_ViewBinding(MessageDetailsActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MessageDetailsActivity_ViewBinding(final MessageDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the source has no view of that type under
    // the id.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mMessageDetailsTitle = Utils.findRequiredViewAsType(source, R.id.message_details_title, "field 'mMessageDetailsTitle'", TextView.class);
    target.mMessageDetailsImg = Utils.findRequiredViewAsType(source, R.id.message_details_img, "field 'mMessageDetailsImg'", RadiuImageView.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.message_details_content, "field 'mWebView'", WebView.class);
    target.mMessageDetailsTime = Utils.findRequiredViewAsType(source, R.id.message_details_time, "field 'mMessageDetailsTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view7f0901e2 = view;
    // The debouncing listener drops repeated taps that come in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageDetailsActivity target = this.target;
    // target is read and cleared first, which makes any later call fail here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mMessageDetailsTitle = null;
    target.mMessageDetailsImg = null;
    target.mPbProgress = null;
    target.mWebView = null;
    target.mMessageDetailsTime = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view7f0901e2.setOnClickListener(null);
    view7f0901e2 = null;
  }
}
