/*
 * Draws a spinning ring made of two half-circle arcs, one white and one gray, with a bitmap
 * centered inside it. The constructor prepares the paints and the icon, then starts an endlessly
 * repeating animation whose applyTransformation turns the elapsed fraction of each cycle into a
 * start angle and requests a redraw. onDraw reads that angle together with the size saved by
 * onMeasure, so the ring makes one full turn per animation cycle.
 */
package com.braveno.sdk.view.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.braveno.sdk.R;

/**
 * 加载中控件
 *
 */
public class LoadingView extends View {

    /**
     * Stroke paints for the two halves of the ring, the first drawn white and the second gray.
     */
    private Paint mArcPaint1, mArcPaint2;
    /**
     * Stroke width in pixels, also used as the inset of the arc bounds so the stroke stays inside
     * the view.
     */
    private float mPaintWidth = 4f;
    private RectF mRectF;
    /**
     * Start angle in degrees, written by the animation in the range 0 to 360 and read by onDraw.
     */
    private float mAngle = 0;
    /**
     * Zero means not yet measured, in which case onDraw falls back to the canvas size.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private Bitmap mCenterIcon;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // The animation starts at construction, before the view is attached or measured.
        startAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec mode is not checked, so for an AT_MOST spec the upper bound is kept as the
        // size.
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        if (mViewWidth != widthMeasure)
            mViewWidth = widthMeasure;
        if (mViewHeight != heightMeasure)
            mViewHeight = heightMeasure;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewWidth == 0)
            mViewWidth = canvas.getWidth();
        if (mViewHeight == 0)
            mViewHeight = canvas.getHeight();
        // 当控件可见的时候，才绘制圆圈
        if (getVisibility() == View.VISIBLE) {
            // For a 100x100 view the oval spans 4 to 96 on both axes; a non-square view gives an
            // ellipse.
            mRectF.top = mRectF.left = mPaintWidth;
            mRectF.right = mViewWidth - mPaintWidth;
            mRectF.bottom = mViewHeight - mPaintWidth;
            // The second arc starts where the first ends, so with a sweep of 180 the two arcs
            // close the full circle.
            canvas.drawArc(mRectF, mAngle, offsetAngle, false, mArcPaint1);
            canvas.drawArc(mRectF, mAngle + offsetAngle, offsetAngle, false, mArcPaint2);
        }
        // 绘制中心图标
        if (mCenterIcon != null) {
            // Centers the icon with integer division; a 100-pixel-wide view and a 40-pixel icon
            // give x = 50 - 20 = 30.
            int x = mViewWidth / 2 - mCenterIcon.getWidth() / 2;
            int y = mViewHeight / 2 - mCenterIcon.getHeight() / 2;
            canvas.drawBitmap(mCenterIcon, x, y, null);
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        LoadingAnimation animation = new LoadingAnimation();
        startAnimation(animation);
    }

    /**
     * Sweep of each arc in degrees, read by onDraw on every frame.
     */
    float offsetAngle = 180;

    /**
     * 初始化相关参数
     */
    private void initView() {
        mArcPaint1 = new Paint();
        mArcPaint1.setAntiAlias(true);
        mArcPaint1.setStyle(Paint.Style.STROKE);
        mArcPaint1.setStrokeWidth(mPaintWidth);
        mArcPaint1.setColor(Color.WHITE);
        mArcPaint2 = new Paint();
        mArcPaint2.setAntiAlias(true);
        mArcPaint2.setStyle(Paint.Style.STROKE);
        mArcPaint2.setStrokeWidth(mPaintWidth);
        mArcPaint2.setColor(Color.GRAY);
        mCenterIcon = BitmapFactory.decodeResource(getResources(), R.drawable.braveno_loading_logo);
        mRectF = new RectF();
    }

    /**
     * Runs for 960 ms with a linear interpolator and restarts forever, so at interpolatedTime 0.5
     * the ring's start angle is 180.
     */
    private class LoadingAnimation extends Animation {

        public LoadingAnimation() {
            this.setDuration(960);
            this.setRepeatMode(RESTART);
            this.setFillAfter(true);
            this.setRepeatCount(INFINITE);
            this.setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Sets the view visible on every frame, so onDraw's visibility check passes while the
            // animation runs.
            LoadingView.this.setVisibility(View.VISIBLE);
            mAngle = interpolatedTime * 360;
            LoadingView.this.postInvalidate();
        }
    }

    private void resetAngle(){
        mAngle = 0;
    }
}
