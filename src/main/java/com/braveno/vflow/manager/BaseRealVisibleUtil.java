package com.braveno.vflow.manager;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks whether registered views are really on screen: at least half of the view visible while
 * the parent view (when one is registered) is shown. A view is reported visible once, and gone
 * once when it leaves the screen after that. Positions are the order of registration.
 */
public class BaseRealVisibleUtil implements RealVisibleInterface {

    private static final BaseRealVisibleUtil INSTANCE = new BaseRealVisibleUtil();

    private final List<View> mViews = new ArrayList<>();
    private final List<OnRealVisibleListener> mListeners = new ArrayList<>();
    private final List<View> mVisibleViews = new ArrayList<>();
    private final Rect mRect = new Rect();
    private View mParentView;

    public static BaseRealVisibleUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the view and checks it once its layout is done.
     */
    @Override
    public void registerView(View v, OnRealVisibleListener onRealVisibleListener) {
        mViews.add(v);
        mListeners.add(onRealVisibleListener);
        v.post(new Runnable() {
            @Override
            public void run() {
                calculateRealVisible();
            }
        });
    }

    /**
     * Registers the container the views sit in: while it is not shown, none of them counts as
     * visible. Its own visibility is not reported.
     */
    @Override
    public void registerParentView(View parentView, OnRealVisibleListener onRealVisibleListener) {
        mParentView = parentView;
    }

    @Override
    public void calculateRealVisible() {
        boolean parentShown = mParentView == null || mParentView.isShown();
        for (int i = 0; i < mViews.size(); i++) {
            View view = mViews.get(i);
            boolean visible = parentShown && view.isShown() && view.getLocalVisibleRect(mRect)
                    && mRect.height() * 2 >= view.getHeight();
            if (visible && !mVisibleViews.contains(view)) {
                mVisibleViews.add(view);
                mListeners.get(i).onRealVisible(i);
            } else if (!visible && mVisibleViews.remove(view)) {
                mListeners.get(i).onGone(i);
            }
        }
    }

    /**
     * Forgets which views were reported, so each visible view is reported again.
     */
    @Override
    public void clearRealVisibleTag() {
        mVisibleViews.clear();
    }

    /**
     * Forgets what was reported and, with clearViews, drops every registered view as well.
     */
    public void release(boolean clearViews) {
        clearRealVisibleTag();
        if (clearViews) {
            mViews.clear();
            mListeners.clear();
            mParentView = null;
        }
    }
}
