/*
 * Stand-in for MagicIndicator's IPagerIndicator
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs): the view drawn over the tab
 * titles, given where each title and its text lie and following the pager's scroll.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    /**
     * titles holds each title's bounds, contents the bounds of its text, in the same coordinates
     * as the indicator.
     */
    void onPositionDataProvide(List<Rect> titles, List<Rect> contents);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
