/*
 * Wires RecommendVipActivity to its layout. It looks up the recycler view, the notice image and
 * the loading layout into the activity's fields. It also routes clicks on five views (the notice
 * image, update, apply, notice text and close) to the single onClick handler. unbind reverses all
 * of this and can run only once.
 */
package com.braveno.vflow.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braveno.vflow.R;

public class RecommendVipActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind relies on this to detect a second call.
   */
  private RecommendVipActivity target;

  private View viewSuggestImg;

  private View viewApply;

  private View viewUpdate;

  private View viewSuggestText;

  private View viewCloseBut;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public RecommendVipActivity_ViewBinding(RecommendVipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecommendVipActivity_ViewBinding(final RecommendVipActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is missing from the chosen layout or has the wrong
    // type, so both dialog layouts must contain all of these ids.
    target.mRecycle = Utils.findRequiredViewAsType(source, R.id.recommend_recycle, "field 'mRecycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.suggest_img, "field 'mSuggestImg' and method 'onClick'");
    target.mSuggestImg = Utils.castView(view, R.id.suggest_img, "field 'mSuggestImg'", ImageView.class);
    viewSuggestImg = view;
    // The debouncing listener drops a click that comes too soon after another; each accepted click
    // is forwarded to the activity's onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecommendRv = Utils.findRequiredViewAsType(source, R.id.recommend_rv, "field 'mRecommendRv'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.update, "method 'onClick'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply, "method 'onClick'");
    viewApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.suggest_text, "method 'onClick'");
    viewSuggestText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_but, "method 'onClick'");
    viewCloseBut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendVipActivity target = this.target;
    // A second call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycle = null;
    target.mSuggestImg = null;
    target.mRecommendRv = null;

    // Removing the listeners frees the references they hold to the activity once the views are
    // released.
    viewSuggestImg.setOnClickListener(null);
    viewSuggestImg = null;
    viewApply.setOnClickListener(null);
    viewApply = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewSuggestText.setOnClickListener(null);
    viewSuggestText = null;
    viewCloseBut.setOnClickListener(null);
    viewCloseBut = null;
  }
}
