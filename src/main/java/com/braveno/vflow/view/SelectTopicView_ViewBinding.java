/*
 * Binds the views of a topic-selection layout into the fields of a SelectTopicView and clears them
 * again. The two-argument constructor looks up every view in the source hierarchy by id and stores
 * it in the matching field of the target, and unbind nulls those same fields and drops the target
 * reference. The instance holds the target only between these two calls, so unbind must follow
 * construction and can run just once.
 */
package com.braveno.vflow.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braveno.vflow.R;

public class SelectTopicView_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fields it must clear; it becomes null once unbinding has
   * run, which is how a repeated unbind is detected.
   */
  private SelectTopicView target;

  /**
   * Uses the target view as its own lookup root, so every id bound below must be present inside
   * the target's own hierarchy.
   */
  public SelectTopicView_ViewBinding(SelectTopicView target) {
    this(target, target);
  }

  public SelectTopicView_ViewBinding(SelectTopicView target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing from
    // source or the view found is not of the requested class, so a layout change that drops or
    // retypes one of these ids fails here at construction instead of leaving a null field to fail
    // later.
    target.mLabelOneImg = Utils.findRequiredViewAsType(source, R.id.label_one_img, "field 'mLabelOneImg'", ImageView.class);
    target.mLabelOneText = Utils.findRequiredViewAsType(source, R.id.label_one_text, "field 'mLabelOneText'", TextView.class);
    target.mLabelOneClose = Utils.findRequiredViewAsType(source, R.id.label_one_close, "field 'mLabelOneClose'", ImageView.class);
    target.mLabelOne = Utils.findRequiredViewAsType(source, R.id.label_one, "field 'mLabelOne'", LinearLayout.class);
    target.mLabelTwoImg = Utils.findRequiredViewAsType(source, R.id.label_two_img, "field 'mLabelTwoImg'", ImageView.class);
    target.mLabelTwoText = Utils.findRequiredViewAsType(source, R.id.label_two_text, "field 'mLabelTwoText'", TextView.class);
    target.mLabelTwoClose = Utils.findRequiredViewAsType(source, R.id.label_two_close, "field 'mLabelTwoClose'", ImageView.class);
    target.mLabelTwo = Utils.findRequiredViewAsType(source, R.id.label_two, "field 'mLabelTwo'", LinearLayout.class);
    // Each of the five numbered entries binds an ImageView, a TextView and a LinearLayout, while
    // the two label entries above also bind a close ImageView; every lookup is independent, so
    // their order does not matter.
    target.mRelativeLayoutFiveImg = Utils.findRequiredViewAsType(source, R.id.relative_layout_five_img, "field 'mRelativeLayoutFiveImg'", ImageView.class);
    target.mRelativeLayoutFiveTxt = Utils.findRequiredViewAsType(source, R.id.relative_layout_five_txt, "field 'mRelativeLayoutFiveTxt'", TextView.class);
    target.mRelativeLayoutFive = Utils.findRequiredViewAsType(source, R.id.relative_layout_five, "field 'mRelativeLayoutFive'", LinearLayout.class);
    target.mRelativeLayoutFourImg = Utils.findRequiredViewAsType(source, R.id.relative_layout_four_img, "field 'mRelativeLayoutFourImg'", ImageView.class);
    target.mRelativeLayoutFourTxt = Utils.findRequiredViewAsType(source, R.id.relative_layout_four_txt, "field 'mRelativeLayoutFourTxt'", TextView.class);
    target.mRelativeLayoutFour = Utils.findRequiredViewAsType(source, R.id.relative_layout_four, "field 'mRelativeLayoutFour'", LinearLayout.class);
    target.mRelativeLayoutThreeImg = Utils.findRequiredViewAsType(source, R.id.relative_layout_three_img, "field 'mRelativeLayoutThreeImg'", ImageView.class);
    target.mRelativeLayoutThreeTxt = Utils.findRequiredViewAsType(source, R.id.relative_layout_three_txt, "field 'mRelativeLayoutThreeTxt'", TextView.class);
    target.mRelativeLayoutThree = Utils.findRequiredViewAsType(source, R.id.relative_layout_three, "field 'mRelativeLayoutThree'", LinearLayout.class);
    target.mRelativeLayoutTwoImg = Utils.findRequiredViewAsType(source, R.id.relative_layout_two_img, "field 'mRelativeLayoutTwoImg'", ImageView.class);
    target.mRelativeLayoutTwoTxt = Utils.findRequiredViewAsType(source, R.id.relative_layout_two_txt, "field 'mRelativeLayoutTwoTxt'", TextView.class);
    target.mRelativeLayoutTwo = Utils.findRequiredViewAsType(source, R.id.relative_layout_two, "field 'mRelativeLayoutTwo'", LinearLayout.class);
    target.mRelativeLayoutOneImg = Utils.findRequiredViewAsType(source, R.id.relative_layout_one_img, "field 'mRelativeLayoutOneImg'", ImageView.class);
    target.mRelativeLayoutOneTxt = Utils.findRequiredViewAsType(source, R.id.relative_layout_one_txt, "field 'mRelativeLayoutOneTxt'", TextView.class);
    target.mRelativeLayoutOne = Utils.findRequiredViewAsType(source, R.id.relative_layout_one, "field 'mRelativeLayoutOne'", LinearLayout.class);
    // This is the only view bound as a RelativeLayout, so changing its type in the layout means
    // changing both this class argument and the field type.
    target.mTopicRelative = Utils.findRequiredViewAsType(source, R.id.topic_relative, "field 'mTopicRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the reference be cleared first while the fields below are still
    // reachable.
    SelectTopicView target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the view references held by the target; after this, any
    // target code that touches these fields must expect null.
    target.mLabelOneImg = null;
    target.mLabelOneText = null;
    target.mLabelOneClose = null;
    target.mLabelOne = null;
    target.mLabelTwoImg = null;
    target.mLabelTwoText = null;
    target.mLabelTwoClose = null;
    target.mLabelTwo = null;
    target.mRelativeLayoutFiveImg = null;
    target.mRelativeLayoutFiveTxt = null;
    target.mRelativeLayoutFive = null;
    target.mRelativeLayoutFourImg = null;
    target.mRelativeLayoutFourTxt = null;
    target.mRelativeLayoutFour = null;
    target.mRelativeLayoutThreeImg = null;
    target.mRelativeLayoutThreeTxt = null;
    target.mRelativeLayoutThree = null;
    target.mRelativeLayoutTwoImg = null;
    target.mRelativeLayoutTwoTxt = null;
    target.mRelativeLayoutTwo = null;
    target.mRelativeLayoutOneImg = null;
    target.mRelativeLayoutOneTxt = null;
    target.mRelativeLayoutOne = null;
    target.mTopicRelative = null;
  }
}
