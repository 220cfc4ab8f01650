/*
 * Watches every layout pass of a view's window and compares the visible frame with the root view's
 * height to decide whether a soft keyboard is showing. mIsSoftKeyboardOpened records the last
 * reported state, so listeners hear only of changes, not of every layout pass.
 */
package com.braveno.vflow.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the soft keyboard opens or closes over the given view's window. The
 * keyboard counts as open while it hides more than a quarter of the window.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<>();
    private final View mActivityRootView;
    private final Rect mVisibleFrame = new Rect();
    private boolean mIsSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        mActivityRootView = activityRootView;
        // Registering in the constructor means layout passes begin arriving before any listener is
        // added; a change seen before then is not replayed to later listeners.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        mActivityRootView.getWindowVisibleDisplayFrame(mVisibleFrame);
        int windowHeight = mActivityRootView.getRootView().getHeight();
        // Height the window loses to insets; with a 2000 px window and a 1200 px visible frame,
        // hidden is 800, above the 500 threshold, so the keyboard counts as open.
        int hidden = windowHeight - mVisibleFrame.height();
        if (!mIsSoftKeyboardOpened && hidden > windowHeight / 4) {
            mIsSoftKeyboardOpened = true;
            // Iterating a copy lets a listener add another listener during the callback without a
            // ConcurrentModificationException.
            for (SoftKeyboardStateListener listener : new ArrayList<>(mListeners)) {
                listener.onSoftKeyboardOpened(hidden);
            }
        } else if (mIsSoftKeyboardOpened && hidden <= windowHeight / 4) {
            mIsSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new ArrayList<>(mListeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
