/*
 * Sends a touch outside the dialog's window to the listener instead of the default handling, which
 * could otherwise cancel the dialog. onTouchEvent asks isOutside, which accepts the system's
 * outside action or a press beyond the decor view plus the window touch slop.
 */
package com.braveno.vflow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A dialog that reports a touch outside its window to a {@link TouchOutSideListener}, also when
 * it does not cancel on such a touch.
 */
public class WiMiDialog extends Dialog {

    private TouchOutSideListener mTouchOutSideListener;

    public WiMiDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setTouchOutSideListener(TouchOutSideListener touchOutSideListener) {
        mTouchOutSideListener = touchOutSideListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchOutSideListener != null && isShowing() && isOutside(event)) {
            mTouchOutSideListener.touchOutside();
            // Consuming the event skips the dialog's own outside handling, so while a listener is
            // set an outside touch never cancels the dialog.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutside(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        View decorView = getWindow().getDecorView();
        int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are relative to the window, so a press at x = -20 with a slop of 16 counts
        // as outside, while x = -10 does not.
        return x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
    }

    public interface TouchOutSideListener {
        void touchOutside();
    }
}
