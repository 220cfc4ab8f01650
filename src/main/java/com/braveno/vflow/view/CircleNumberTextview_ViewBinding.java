/*
 * Fills and clears the two @BindView fields of CircleNumberTextview. ButterKnife.bind(this, view)
 * finds this class by name and calls its two-argument constructor.
 */
package com.braveno.vflow.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braveno.vflow.R;

public class CircleNumberTextview_ViewBinding implements Unbinder {
  private CircleNumberTextview target;

  public CircleNumberTextview_ViewBinding(CircleNumberTextview target) {
    this(target, target);
  }

  public CircleNumberTextview_ViewBinding(CircleNumberTextview target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.mNumberLeftImg = Utils.findRequiredViewAsType(source, R.id.number_left_img, "field 'mNumberLeftImg'", ImageView.class);
    target.mNumberText = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'mNumberText'", TextView.class);
  }

  @Override
  public void unbind() {
    CircleNumberTextview target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberLeftImg = null;
    target.mNumberText = null;
  }
}
