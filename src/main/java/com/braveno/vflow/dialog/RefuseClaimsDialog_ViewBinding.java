/*
 * Connects RefuseClaimsDialog's view fields and its click handler to the views inside an inflated
 * layout, and releases them in unbind. The constructor looks up each id in source, casts the view
 * to the field's type and stores it on the target. The close and know views also receive click
 * listeners that forward to target.onClick. unbind clears the fields and listeners and may run
 * only once per binding.
 */
package com.braveno.vflow.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braveno.vflow.R;

public class RefuseClaimsDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private RefuseClaimsDialog target;

  /**
   * Kept so unbind can remove the click listener this binding attached.
   */
  private View closeButView;

  /**
   * Kept for the same reason as closeButView, for the know button.
   */
  private View knowView;

  public RefuseClaimsDialog_ViewBinding(final RefuseClaimsDialog target, View source) {
    this.target = target;

    View view;
    // Throws when the layout lacks the id; the description string names the field and method in
    // the error message.
    view = Utils.findRequiredView(source, R.id.close_but, "field 'mCloseBut' and method 'onClick'");
    // Checks that the found view really is an ImageView before storing it in the field.
    target.mCloseBut = Utils.castView(view, R.id.close_but, "field 'mCloseBut'", ImageView.class);
    closeButView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    // One view serves both as the mKnow field and as the onClick trigger.
    view = Utils.findRequiredView(source, R.id.know, "field 'mKnow' and method 'onClick'");
    target.mKnow = Utils.castView(view, R.id.know, "field 'mKnow'", Button.class);
    knowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
    target.mRedEnvelopeAmount = Utils.findRequiredViewAsType(source, R.id.red_envelope_amount, "field 'mRedEnvelopeAmount'", TextView.class);
    target.mRedEnvelopeText = Utils.findRequiredViewAsType(source, R.id.red_envelope_text, "field 'mRedEnvelopeText'", TextView.class);
    target.mRedLayout = Utils.findRequiredViewAsType(source, R.id.red_layout, "field 'mRedLayout'", RelativeLayout.class);
    target.mWhaleImg = Utils.findRequiredViewAsType(source, R.id.whale_img, "field 'mWhaleImg'", ImageView.class);
    target.mWhaleNumber = Utils.findRequiredViewAsType(source, R.id.whale_number, "field 'mWhaleNumber'", TextView.class);
    target.mWhaleLayout = Utils.findRequiredViewAsType(source, R.id.whale_layout, "field 'mWhaleLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RefuseClaimsDialog target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references stops the dialog object from holding views after unbinding.
    target.mCloseBut = null;
    target.mTitle = null;
    target.mMessage = null;
    target.mKnow = null;
    target.mLayout = null;
    target.mRedEnvelopeAmount = null;
    target.mRedEnvelopeText = null;
    target.mRedLayout = null;
    target.mWhaleImg = null;
    target.mWhaleNumber = null;
    target.mWhaleLayout = null;

    // Listeners are detached so the views no longer call back into the released target.
    closeButView.setOnClickListener(null);
    closeButView = null;
    knowView.setOnClickListener(null);
    knowView = null;
  }
}
