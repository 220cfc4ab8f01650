/*
 * Moves the button with the finger inside its parent. On release it animates to the left or right
 * edge, by the side its centre is on, and shows the matching icon. onTouchEvent tells a tap from a
 * drag by the system touch slop, measured from the down point. Only a gesture that never passed
 * the slop counts as a click for the CallBack. Positions are tracked in raw screen coordinates, so
 * the view's own movement does not skew the deltas.
 */
package com.braveno.vflow.view.floatWindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

/**
 * A floating button that can be dragged within its parent. When let go it slides to the nearer
 * side edge and shows the icon of that side. A tap without a drag calls the {@link CallBack}.
 */
public class AttachButton extends FrameLayout {

    private static final long STICK_DURATION_MS = 200;

    RelativeLayout layout_call;

    ImageView iv_icon_right;

    ImageView iv_icon_left;

    /**
     * Distance in pixels a finger may move from the down point and still count as a tap.
     */
    private final int mTouchSlop;

    private CallBack mCallBack;

    private float mDownRawX;

    private float mDownRawY;

    /**
     * Screen point of the previous event; each drag step moves the button by the difference from
     * it.
     */
    private float mLastRawX;

    private float mLastRawY;

    /**
     * Set once the slop is passed and kept until the next ACTION_DOWN, so a drag that ends near
     * its start is still not a click.
     */
    private boolean mDragging;

    public AttachButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /** Every touch is the button's, so a drag that starts on a child moves the whole button. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running edge animation, so the new gesture starts from where the button
                // is now and the animator does not keep moving it.
                animate().cancel();
                mDownRawX = mLastRawX = rawX;
                mDownRawY = mLastRawY = rawY;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 24 px, a move of (10, 20) from the down point is 22.4 px and
                // still a tap, while (10, 23) is 25.1 px and starts the drag.
                if (!mDragging && Math.hypot(rawX - mDownRawX, rawY - mDownRawY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    View parent = (View) getParent();
                    // The position is held between 0 and the parent's size less the button's, so
                    // the button stays inside its parent.
                    setX(clamp(getX() + rawX - mLastRawX, parent.getWidth() - getWidth()));
                    setY(clamp(getY() + rawY - mLastRawY, parent.getHeight() - getHeight()));
                }
                // Updated on every move, dragging or not, so the first drag step moves only by the
                // distance since the last event, not by the whole slop.
                mLastRawX = rawX;
                mLastRawY = rawY;
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    stickToEdge();
                } else if (mCallBack != null) {
                    mCallBack.onClick();
                }
                return true;
            // A cancelled gesture never clicks, but it still snaps to an edge if it was a drag.
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    stickToEdge();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * When max is negative, because the button is larger than its parent, the result is 0.
     */
    private static float clamp(float value, float max) {
        return Math.max(0, Math.min(value, max));
    }

    private void stickToEdge() {
        View parent = (View) getParent();
        // Compares centres: with a 1080 px parent and a 150 px button at x 400, the centre at 475
        // is left of 540, so the button goes to x 0.
        boolean toLeft = getX() + getWidth() / 2f < parent.getWidth() / 2f;
        iv_icon_left.setVisibility(toLeft ? VISIBLE : GONE);
        iv_icon_right.setVisibility(toLeft ? GONE : VISIBLE);
        animate().x(toLeft ? 0 : parent.getWidth() - getWidth()).setDuration(STICK_DURATION_MS).start();
    }

    public interface CallBack {
        void onClick();
    }
}
