/*
 * Shows an add button with a caption and an image, which a supplied bitmap replaces. The attribute
 * constructor inflates the layout and applies the caption and add image from kits_IdentifyBtnView
 * attributes. setIdCardImgBitmap then hides the add button and shows the bitmap instead.
 */
package com.braveno.app.kits.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braveno.app.kits.R;

public class IdentifyBtnView extends LinearLayout {
    private LinearLayout mAddBtnLl;

    private TextView mMainTv;
    private ImageView mAddIv;
    private ImageView mIdCardImg;

    /**
     * Inflates no layout, so the child fields stay null in views built this way.
     */
    public IdentifyBtnView(Context context) {
        super(context);
    }

    public IdentifyBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.kits_layout_identify_button, this);
        mAddBtnLl = (LinearLayout) rootView.findViewById(R.id.ll_btn_add);
        mAddIv = (ImageView) rootView.findViewById(R.id.iv_add);
        mMainTv = (TextView) rootView.findViewById(R.id.tv_main);
        mIdCardImg = (ImageView) rootView.findViewById(R.id.iv_idCardImage);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.kits_IdentifyBtnView);
        mMainTv.setText(typedArray.getString(R.styleable.kits_IdentifyBtnView_kits_id_mainText));
        // -1 means the attribute is absent, and the layout's own add image stays.
        int imageId = typedArray.getResourceId(R.styleable.kits_IdentifyBtnView_kits_addImage, -1);
        if (imageId != -1) {
            mAddIv.setImageResource(imageId);
        }
        typedArray.recycle();
    }

    public void setmMainTv(String text) {
        mMainTv.setText(text);
    }

    public void setmMainTvColor(int color) {
        mMainTv.setTextColor(color);
    }

    /**
     * A null bitmap is ignored. Otherwise the switch is one-way, since nothing in this class shows
     * the add button again.
     */
    public void setIdCardImgBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mAddBtnLl.setVisibility(GONE);
        mIdCardImg.setVisibility(VISIBLE);
        this.mIdCardImg.setImageBitmap(bitmap);
    }
}
