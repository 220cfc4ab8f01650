/*
 * Wires MainActivity's view fields and click handler to the views of a layout. The constructor
 * finds each required view by id under a source view, using the window's decor view when only the
 * activity is passed, and assigns it to the matching activity field. Clicks on bottom_but and
 * close_but are forwarded to the activity's onClick through debouncing listeners. unbind clears
 * every field and detaches both listeners, and may be called only once.
 */
package com.braveno.vflow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.braveno.vflow.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Both button views are kept so that unbind can remove their click listeners.
   */
  private View view7f090090;

  private View view7f0900d9;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window for the views.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the source; the quoted text names the field in
    // that error message.
    target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager2'", ViewPager2.class);
    target.mRlFootMenu = Utils.findRequiredViewAsType(source, R.id.rl_footMenu, "field 'mRlFootMenu'", TabLayout.class);
    target.mLayoutVip = Utils.findRequiredViewAsType(source, R.id.layout_vip, "field 'mLayoutVip'", ConstraintLayout.class);
    target.mSociBottomImg = Utils.findRequiredViewAsType(source, R.id.soci_bottom_img, "field 'mSociBottomImg'", ImageView.class);
    target.mTitleMessageLayout = Utils.findRequiredViewAsType(source, R.id.title_message_layout, "field 'mTitleMessageLayout'", LinearLayout.class);
    target.mSociBottomTitle = Utils.findRequiredViewAsType(source, R.id.soci_bottom_title, "field 'mSociBottomTitle'", TextView.class);
    target.mSociBottomIntroduce = Utils.findRequiredViewAsType(source, R.id.soci_bottom_introduce, "field 'mSociBottomIntroduce'", TextView.class);
    target.mSociBottomMessage = Utils.findRequiredViewAsType(source, R.id.soci_bottom_message, "field 'mSociBottomMessage'", TextView.class);
    View view;
    // A single lookup serves both the field and the click listener for this button.
    view = Utils.findRequiredView(source, R.id.bottom_but, "field 'mBottomBut' and method 'onClick'");
    target.mBottomBut = Utils.castView(view, R.id.bottom_but, "field 'mBottomBut'", TextView.class);
    view7f090090 = view;
    // The debouncing listener ignores a click that comes too soon after another before forwarding
    // it to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_but, "field 'mCloseBut' and method 'onClick'");
    target.mCloseBut = Utils.castView(view, R.id.close_but, "field 'mCloseBut'", ImageView.class);
    view7f0900d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager2 = null;
    target.mRlFootMenu = null;
    target.mLayoutVip = null;
    target.mSociBottomImg = null;
    target.mTitleMessageLayout = null;
    target.mSociBottomTitle = null;
    target.mSociBottomIntroduce = null;
    target.mSociBottomMessage = null;
    target.mBottomBut = null;
    target.mCloseBut = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    view7f090090.setOnClickListener(null);
    view7f090090 = null;
    view7f0900d9.setOnClickListener(null);
    view7f0900d9 = null;
  }
}
