/*
 * Stand-in for MagicIndicator's LinePagerIndicator
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators): a rounded line under
 * the selected tab title that slides and changes colour with the pager's scroll.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line has the set width, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mXOffset;
    private float mYOffset;
    private List<Integer> mColors = new ArrayList<>();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private List<Rect> mTitles = new ArrayList<>();
    private List<Rect> mContents = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    /**
     * Inset of the line from each side of the title (or its text); negative values widen it.
     */
    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    /**
     * Distance of the line from the bottom edge.
     */
    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titles, List<Rect> contents) {
        mTitles = titles;
        mContents = contents;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitles.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(position, mTitles.size() - 1));
        int next = Math.min(current + 1, mTitles.size() - 1);
        // The line's edges move linearly with positionOffset here. MagicIndicator's
        // LinePagerIndicator can ease them with start and end interpolators, which this stub
        // lacks.
        float left = left(current) + (left(next) - left(current)) * positionOffset;
        float right = right(current) + (right(next) - right(current)) * positionOffset;
        mLineRect.set(left, getHeight() - mYOffset - mLineHeight, right, getHeight() - mYOffset);
        if (!mColors.isEmpty()) {
            int from = mColors.get(current % mColors.size());
            int to = mColors.get(next % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, from, to));
        }
        invalidate();
    }

    private float left(int index) {
        Rect title = mTitles.get(index);
        switch (mMode) {
            case MODE_EXACTLY:
                return title.left + (title.width() - mLineWidth) / 2;
            case MODE_WRAP_CONTENT:
                return mContents.get(index).left + mXOffset;
            default:
                return title.left + mXOffset;
        }
    }

    private float right(int index) {
        Rect title = mTitles.get(index);
        switch (mMode) {
            case MODE_EXACTLY:
                return title.left + (title.width() + mLineWidth) / 2;
            case MODE_WRAP_CONTENT:
                return mContents.get(index).right - mXOffset;
            default:
                return title.right - mXOffset;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
