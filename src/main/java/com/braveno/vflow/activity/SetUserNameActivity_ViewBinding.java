/*
 * Connects SetUserNameActivity to its layout through ButterKnife. Each bound field is looked up by
 * id, and the lookup fails if the view is missing or has the wrong type. Clicks on the clear icon,
 * the back arrow and the save button are all sent to the activity's onClick, which picks the
 * action by view id. unbind nulls the fields and removes the listeners, and it can run only once.
 */
package com.braveno.vflow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braveno.vflow.R;

public class SetUserNameActivity_ViewBinding implements Unbinder {
  private SetUserNameActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View view7f090106;

  private View view7f0901e2;

  private View view7f0903c7;

  public SetUserNameActivity_ViewBinding(SetUserNameActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SetUserNameActivity_ViewBinding(final SetUserNameActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mUserEdit = Utils.findRequiredViewAsType(source, R.id.user_edit, "field 'mUserEdit'", EditText.class);
    // The clear icon is both a bound field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.delect_img, "field 'mDelectImg' and method 'onClick'");
    target.mDelectImg = Utils.castView(view, R.id.delect_img, "field 'mDelectImg'", ImageView.class);
    view7f090106 = view;
    // Each of the three click listeners only forwards the clicked view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view7f0901e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_user_name, "method 'onClick'");
    view7f0903c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetUserNameActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no view references after unbinding.
    target.mTvTitle = null;
    target.mUserEdit = null;
    target.mDelectImg = null;
    target.mNumber = null;

    view7f090106.setOnClickListener(null);
    view7f090106 = null;
    view7f0901e2.setOnClickListener(null);
    view7f0901e2 = null;
    view7f0903c7.setOnClickListener(null);
    view7f0903c7 = null;
  }
}
