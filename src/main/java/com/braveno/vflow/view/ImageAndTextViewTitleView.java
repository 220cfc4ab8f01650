/*
 * Builds a horizontal row, centred with 10 dp of side padding, of a 16 dp square icon and a
 * single-line text, for use as a pager tab title. The image and colours are set from outside after
 * construction. The indicator then calls onSelected and onDeselected, which swap the text between
 * the two stored colours and toggle the icon's selected state, so a state-list drawable can change
 * its picture.
 */
package com.braveno.vflow.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title with an icon before its text. While its tab is selected the text takes the selected
 * colour and the icon its selected state; otherwise the normal colour and state.
 */
public class ImageAndTextViewTitleView extends LinearLayout implements IPagerTitleView {

    private final ImageView mImageView;

    private final TextView mTextView;

    private int mSelectedColor;

    private int mNormalColor;

    public ImageAndTextViewTitleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        mImageView = new ImageView(context);
        int size = UIUtil.dip2px(context, 16);
        addView(mImageView, new LayoutParams(size, size));
        mTextView = new TextView(context);
        mTextView.setSingleLine();
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 4 dp left margin keeps the text apart from the icon.
        textParams.leftMargin = UIUtil.dip2px(context, 4);
        addView(mTextView, textParams);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTitleImg(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setSelectedColor(int selectedColor) {
        // Only stored here; the colour shows up at the next onSelected call.
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        // Applied at once as well, so a title that has not been deselected yet does not keep the
        // TextView's default colour.
        mNormalColor = normalColor;
        mTextView.setTextColor(normalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mTextView.setTextColor(mSelectedColor);
        mImageView.setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mTextView.setTextColor(mNormalColor);
        mImageView.setSelected(false);
    }
}
