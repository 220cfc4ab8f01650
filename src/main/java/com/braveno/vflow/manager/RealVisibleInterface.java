package com.braveno.vflow.manager;

import android.view.View;

/**
 * Contract for tracking whether registered views are really on screen. Listeners receive a
 * position when it becomes visible and when it goes out of view.
 */
public interface RealVisibleInterface {

    /**
     * 注册实际可见的View
     *
     * @param v                   任意View
     * @param onRealVisibleListener 视图是否可见的监听器
     */
    void registerView(View v, OnRealVisibleListener onRealVisibleListener);

    /**
     * 注册最外层容器View
     *
     * @param parentView          最外层容器View(可自定义)
     * @param onRealVisibleListener 视图是否可见的监听器
     */
    void registerParentView(View parentView, OnRealVisibleListener onRealVisibleListener);

    /**
     * 计算实际可见的View
     */
    void calculateRealVisible();

    /**
     * 清除注册的值(View)
     */
    void clearRealVisibleTag();

    /**
     * 视图实际可见状态的监听器
     */
     interface OnRealVisibleListener {
        /**
         * 可视状态
         *
         * @param realViewPosition 实际可见Position
         */
        void onRealVisible(int realViewPosition);

        /**
         * 不可视状态
         *
         * @param realViewPosition 实际不可视Position
         */
        void onGone(int realViewPosition);

    }

}
