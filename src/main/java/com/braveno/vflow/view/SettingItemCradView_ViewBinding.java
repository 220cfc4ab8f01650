/*
 * Binds and unbinds the five child views of a SettingItemCradView, the class that ButterKnife.bind
 * in that view's constructor reaches. The constructor looks each id up in the source hierarchy and
 * stores it in the matching field, and unbind nulls those fields and the target reference.
 */
package com.braveno.vflow.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braveno.vflow.R;

public class SettingItemCradView_ViewBinding implements Unbinder {
  private SettingItemCradView target;

  public SettingItemCradView_ViewBinding(SettingItemCradView target) {
    this(target, target);
  }

  public SettingItemCradView_ViewBinding(SettingItemCradView target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes this lookup throw during construction.
    target.mStartImg = Utils.findRequiredViewAsType(source, R.id.start_img, "field 'mStartImg'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mRightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'mRightText'", TextView.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'mRightImg'", ImageView.class);
    target.mLayoutLogout = Utils.findRequiredViewAsType(source, R.id.layout_logout, "field 'mLayoutLogout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingItemCradView target = this.target;
    // Calling unbind twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartImg = null;
    target.mTitleText = null;
    target.mRightText = null;
    target.mRightImg = null;
    target.mLayoutLogout = null;
  }
}
