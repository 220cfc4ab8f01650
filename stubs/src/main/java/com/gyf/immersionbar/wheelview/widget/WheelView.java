/*
 * Stand-in for the AndroidPicker wheel view (imported here as com.gyf.immersionbar.wheelview.widget):
 * a vertical list of items, five in view, that is dragged or flung and settles with one item in
 * the middle as the selected one. The list does not wrap around, so no loop ever finishes.
 */
package com.gyf.immersionbar.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.gyf.immersionbar.wheelview.contract.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /**
     * The number of rows in view is fixed at five here; AndroidPicker's WheelView lets it be
     * changed with setVisibleItemCount.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<Object> mData = new ArrayList<>();
    private int mCurrentPosition;
    private float mScrollOffset;
    private final float mItemHeight;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mLastY;
    private OnWheelChangedListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes in attrs are never read here, so the item height stays at 40dp and the text
     * size at 16sp. AndroidPicker's WheelView reads its wheel attributes from the layout and also
     * has setters for these values.
     */
    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mScroller = new Scroller(context);
    }

    /**
     * Replaces the items and moves to the first one, without telling the listener.
     */
    public void setData(List<?> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mScroller.forceFinished(true);
        moveTo(0);
    }

    /**
     * Moves to the item at position, without telling the listener.
     */
    public void setDefaultPosition(int position) {
        mScroller.forceFinished(true);
        moveTo(position);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mListener = listener;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public Object getCurrentItem() {
        return mCurrentPosition < mData.size() ? mData.get(mCurrentPosition) : null;
    }

    /**
     * The text shown for an item.
     */
    public String formatItem(Object item) {
        return item == null ? "" : item.toString();
    }

    private void moveTo(int position) {
        mCurrentPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mScrollOffset = mCurrentPosition * mItemHeight;
        invalidate();
    }

    private float maxOffset() {
        return Math.max(0, mData.size() - 1) * mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        int middle = Math.round(mScrollOffset / mItemHeight);
        float textMiddle = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int i = middle - VISIBLE_ITEMS / 2 - 1; i <= middle + VISIBLE_ITEMS / 2 + 1; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight - mScrollOffset;
            mTextPaint.setColor(i == middle ? Color.BLACK : Color.GRAY);
            canvas.drawText(formatItem(mData.get(i)), centerX, y - textMiddle, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyState(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffsetTo(mScrollOffset + mLastY - event.getY());
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mScroller.fling(0, (int) mScrollOffset, 0, (int) -velocity, 0, 0, 0, (int) maxOffset());
                int target = Math.round(mScroller.getFinalY() / mItemHeight);
                mScroller.forceFinished(true);
                mScroller.startScroll(0, (int) mScrollOffset, 0, (int) (target * mItemHeight - mScrollOffset));
                notifyState(SCROLL_STATE_SCROLLING);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.isFinished()) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            scrollOffsetTo(mScroller.getCurrY());
        }
        if (mScroller.isFinished()) {
            int position = Math.round(mScrollOffset / mItemHeight);
            boolean changed = position != mCurrentPosition;
            moveTo(position);
            notifyState(SCROLL_STATE_IDLE);
            if (changed && mListener != null) {
                mListener.onWheelSelected(this, mCurrentPosition);
            }
        } else {
            postInvalidateOnAnimation();
        }
    }

    private void scrollOffsetTo(float offset) {
        mScrollOffset = Math.max(0, Math.min(offset, maxOffset()));
        if (mListener != null) {
            mListener.onWheelScrolled(this, (int) mScrollOffset);
        }
        invalidate();
    }

    private void notifyState(int state) {
        if (mListener != null) {
            mListener.onWheelScrollStateChanged(this, state);
        }
    }
}
