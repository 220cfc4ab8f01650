/*
 * Shows one list row with a title, a right text, a bottom divider, a right arrow and a left icon
 * loaded by URI through Fresco's SimpleDraweeView. Both constructors inflate the same layout into
 * this vertical LinearLayout and bind the children. Only the attribute constructor then reads
 * kits_LineItemView attributes to set texts and initial visibilities. The setters afterwards
 * change single children and never re-read attributes.
 */
package com.braveno.app.kits.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braveno.app.kits.R;
import com.braveno.app.kits.util.StringUtils;

public class FrescoLineItemMe2View extends LinearLayout {

    private TextView mMaintTv;
    private TextView mRightTv;
    private View bottomLine;
    private SimpleDraweeView mLeftIcon;
    private ImageView mRightIcon;

    /**
     * Code-only constructor: no attributes are applied, so every child keeps the text and
     * visibility given by the layout.
     */
    public FrescoLineItemMe2View(Context context) {
        super(context, null);
        setOrientation(VERTICAL);
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.kits_layout_line_item_simpledrawee_me2, this);
        mMaintTv = (TextView) rootView.findViewById(R.id.tv_main);
        mRightTv = (TextView) rootView.findViewById(R.id.tv_right);
        bottomLine = rootView.findViewById(R.id.v_bottom_line);
        mLeftIcon = (SimpleDraweeView) rootView.findViewById(R.id.iv_left_icon);
        mRightIcon = (ImageView) rootView.findViewById(R.id.iv_right_icon);
    }

    public FrescoLineItemMe2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.kits_layout_line_item_simpledrawee_me2, this);
        mMaintTv = (TextView) rootView.findViewById(R.id.tv_main);
        mRightTv = (TextView) rootView.findViewById(R.id.tv_right);
        bottomLine = rootView.findViewById(R.id.v_bottom_line);
        mLeftIcon = (SimpleDraweeView) rootView.findViewById(R.id.iv_left_icon);
        mRightIcon = (ImageView) rootView.findViewById(R.id.iv_right_icon);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.kits_LineItemView);
        mMaintTv.setText(
                typedArray.getString(R.styleable.kits_LineItemView_kits_mainText));
        // The rightText attribute becomes the hint, not the text.
        mRightTv.setHint(
                typedArray.getText(R.styleable.kits_LineItemView_kits_rightText));
        bottomLine.setVisibility(typedArray.getBoolean(
                R.styleable.kits_LineItemView_kits_showBottomLine, true) ? VISIBLE : GONE);
        // The left icon resource only decides visibility; no image is loaded from it, since the
        // picture comes from setLeftIcon.
        int imgId = typedArray.getResourceId(R.styleable.kits_LineItemView_kits_leftIcon, -1);
        if (imgId != -1) {
            mLeftIcon.setVisibility(VISIBLE);
        } else {
            mLeftIcon.setVisibility(GONE);
        }

        boolean isShowRihgtArrow = typedArray
                .getBoolean(R.styleable.kits_LineItemView_kits_showRightArrow, false);
        // The arrow is only ever switched on here; without the attribute it keeps the layout's
        // visibility.
        if (isShowRihgtArrow) {
            mRightIcon.setVisibility(VISIBLE);
        }
        // Tests the text, not the hint just set, so the right view is hidden unless the layout
        // itself gives it text; setRightText shows it later.
        String rightText = mRightTv.getText().toString();
        if (rightText.length() > 0) {
            mRightTv.setVisibility(VISIBLE);
        } else {
            mRightTv.setVisibility(GONE);
        }
        typedArray.recycle();
    }

    public void setMaintTv(String text) {
        mMaintTv.setText(text);
    }

    public void setRightText(String text) {
        mRightTv.setVisibility(VISIBLE);
        mRightTv.setText(text);
    }

    /**
     * The int goes straight to setTextColor, so it is a colour value, not a resource id.
     */
    public void setRightTextColor(int imgId) {
        mRightTv.setTextColor(imgId);
    }

    public void setRightArrowVisibility(int visibility) {
        mRightIcon.setVisibility(visibility);
    }

    /**
     * Null or empty URIs are ignored, leaving the icon's current image and visibility as they
     * were.
     */
    public void setLeftIcon(String imgUri) {
        if (!StringUtils.isEmpty(imgUri)) {
            mLeftIcon.setVisibility(VISIBLE);
            mLeftIcon.setImageURI(imgUri);
        }
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }
}
