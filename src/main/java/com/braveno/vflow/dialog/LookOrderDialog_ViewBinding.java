/*
 * Wires LookOrderDialog to its inflated layout. The constructor finds each required view by id and
 * casts it into the matching dialog field. For the two copy icons and the use button, it also
 * installs a DebouncingOnClickListener that forwards to the dialog's onClick. Those three
 * clickable views are kept here so unbind can detach their listeners. unbind clears every field
 * and listener once; a second call throws IllegalStateException.
 */
package com.braveno.vflow.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braveno.vflow.R;
import com.braveno.vflow.view.AlignTextView;
import com.braveno.vflow.view.RoundedImageView;

public class LookOrderDialog_ViewBinding implements Unbinder {
  private LookOrderDialog target;

  private View viewCopyNum;

  private View viewCopyPsw;

  private View viewUse;

  public LookOrderDialog_ViewBinding(final LookOrderDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has a
    // different type, so a layout change surfaces here at bind time.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", RoundedImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", AlignTextView.class);
    View view = Utils.findRequiredView(source, R.id.iv_copy_num, "field 'mIvCopyNum' and method 'onClick'");
    target.mIvCopyNum = Utils.castView(view, R.id.iv_copy_num, "field 'mIvCopyNum'", ImageView.class);
    viewCopyNum = view;
    // The debouncing listener ignores further clicks until the main thread runs its next posted
    // task, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPsw = Utils.findRequiredViewAsType(source, R.id.tv_psw, "field 'mTvPsw'", AlignTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_copy_psw, "field 'mIvCopyPsw' and method 'onClick'");
    target.mIvCopyPsw = Utils.castView(view, R.id.iv_copy_psw, "field 'mIvCopyPsw'", ImageView.class);
    viewCopyPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutCenter = Utils.findRequiredViewAsType(source, R.id.layout_center, "field 'mLayoutCenter'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_use, "field 'tv_use' and method 'onClick'");
    target.tv_use = Utils.castView(view, R.id.tv_use, "field 'tv_use'", TextView.class);
    viewUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be nulled first; the null check then
    // doubles as the guard against unbinding twice.
    LookOrderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvAppName = null;
    target.mLayoutTitle = null;
    target.mTvNum = null;
    target.mIvCopyNum = null;
    target.mTvPsw = null;
    target.mIvCopyPsw = null;
    target.mLayoutCenter = null;
    target.tv_use = null;

    // Listeners are removed before the views are dropped, so the views stop holding anonymous
    // listeners that point back at the dialog.
    viewCopyNum.setOnClickListener(null);
    viewCopyNum = null;
    viewCopyPsw.setOnClickListener(null);
    viewCopyPsw = null;
    viewUse.setOnClickListener(null);
    viewUse = null;
  }
}
