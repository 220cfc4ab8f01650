/*
 * Stand-in for the wheel view's OnWheelChangedListener (imported here as
 * com.gyf.immersionbar.wheelview.contract): told while a WheelView is dragged or settles, and
 * which item it settled on.
 */
package com.gyf.immersionbar.wheelview.contract;

import com.gyf.immersionbar.wheelview.widget.WheelView;

public interface OnWheelChangedListener {

    void onWheelScrolled(WheelView view, int offset);

    void onWheelSelected(WheelView view, int position);

    void onWheelScrollStateChanged(WheelView view, int state);

    void onWheelLoopFinished(WheelView view);
}
