/*
 * setImagesData caps the list at nine pictures and picks the column count. It then reuses or adds
 * CustomImageView children, drops the extra ones, and asks for a new layout. onMeasure sizes every
 * cell as one third of the inner width less two gaps, whatever the column count, and takes the
 * height from the row count. onLayout places each child by its index. mColumns, set only in
 * setImagesData, is what onMeasure and onLayout use to turn an index into a row and a column.
 */
package com.gyf.immersionbar.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Lays out up to nine pictures in a grid of square cells, three cells to the full width: one row
 * for up to three pictures, two by two for four, and rows of three for more. A tap on a picture
 * is reported with its position.
 */
public class NineGridlayout extends ViewGroup {

    private static final int MAX_COLUMNS = 3;

    private static final int GAP_DP = 3;

    /**
     * Gap between cells in pixels, both across and down.
     */
    private final int mGap;

    /**
     * 0 until images are set, or when the list is empty; onMeasure then counts zero rows.
     */
    private int mColumns;

    private ImageClickListener mImageClickListener;

    public NineGridlayout(Context context) {
        this(context, null);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = ScreenTools.instance(context).dip2px(GAP_DP);
    }

    public void setImageOnClickListener(ImageClickListener imageClickListener) {
        mImageClickListener = imageClickListener;
    }

    public void setImagesData(List<Image> images) {
        // A list of twelve pictures shows only the first nine.
        int count = Math.min(images.size(), MAX_COLUMNS * MAX_COLUMNS);
        // Traced: 1 picture gives 1 column, 3 give 3, 4 give 2 for a two by two block, and 5 to 9
        // give 3.
        mColumns = count == 4 ? 2 : Math.min(count, MAX_COLUMNS);
        // Extra children left from a longer earlier list are removed from the end; the rest are
        // reused instead of being made again.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            CustomImageView imageView;
            if (i < getChildCount()) {
                imageView = (CustomImageView) getChildAt(i);
            } else {
                imageView = new CustomImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(imageView);
            }
            final int position = i;
            // A new listener is set on every pass because a reused view now stands for position i
            // of the new list. The listener reads mImageClickListener at tap time, so a listener
            // set later still applies.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageClickListener != null) {
                        mImageClickListener.onImageClick(position);
                    }
                }
            });
            imageView.setImageUrl(images.get(i).getUrl());
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent puts no limit on the width, the screen width is used instead.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? ScreenTools.instance(getContext()).getScreenWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Rounded-up division: 5 pictures in 3 columns give 2 rows.
        int rows = mColumns == 0 ? 0 : (getChildCount() + mColumns - 1) / mColumns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // A width of 1080 px with no padding and a 9 px gap gives cells of (1080 - 18) / 3 = 354
        // px, so two rows are 2 × 354 + 9 = 717 px tall.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap;
        // resolveSize lets an exact or at-most height from the parent win over the content height.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // With four pictures in 2 columns, index 3 sits in column 1 of row 1. The cells keep
            // their one-third size, so the two by two block leaves the right third empty.
            int left = getPaddingLeft() + (i % mColumns) * (cell + mGap);
            int top = getPaddingTop() + (i / mColumns) * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    private int cellSize(int width) {
        // Always divides by three columns, so the pictures keep one size however many there are.
        return (width - getPaddingLeft() - getPaddingRight() - (MAX_COLUMNS - 1) * mGap) / MAX_COLUMNS;
    }

    public interface ImageClickListener {
        void onImageClick(int position);
    }
}
