/*
 * Adds to an image view a single call that hands a URL to Glide.
 */
package com.gyf.immersionbar.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * An image view that loads its picture from a URL.
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        // Glide ties the load to the view's context and replaces any load still pending on this
        // view.
        Glide.with(getContext()).load(url).into(this);
    }
}
