/*
 * Fills the four @BindView fields of PermissionItemView from a source view and clears them again
 * on unbind. ButterKnife.bind in the item view reaches the two-argument constructor, and the
 * source there is the inflated root, which is the item view itself.
 */
package com.braveno.vflow.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braveno.vflow.R;

public class PermissionItemView_ViewBinding implements Unbinder {
  private PermissionItemView target;

  /**
   * Uses the target as its own source, for when the children live directly in the target's tree.
   */
  public PermissionItemView_ViewBinding(PermissionItemView target) {
    this(target, target);
  }

  public PermissionItemView_ViewBinding(PermissionItemView target, View source) {
    this.target = target;

    // Each lookup throws at bind time if its id is missing or has another type, so later code can
    // use the fields without null checks until unbind.
    target.mPermissionImg = Utils.findRequiredViewAsType(source, R.id.permission_img, "field 'mPermissionImg'", RoundedImageView.class);
    target.mPermissionSubscrip = Utils.findRequiredViewAsType(source, R.id.permission_subscrip, "field 'mPermissionSubscrip'", ImageView.class);
    target.mPermissionName = Utils.findRequiredViewAsType(source, R.id.permission_name, "field 'mPermissionName'", TextView.class);
    target.mPermissionIntroduction = Utils.findRequiredViewAsType(source, R.id.permission_introduction, "field 'mPermissionIntroduction'", TextView.class);
  }

  @Override
  public void unbind() {
    PermissionItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of nulling the fields again.
    this.target = null;

    target.mPermissionImg = null;
    target.mPermissionSubscrip = null;
    target.mPermissionName = null;
    target.mPermissionIntroduction = null;
  }
}
