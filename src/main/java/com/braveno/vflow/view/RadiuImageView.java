package com.braveno.vflow.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded image view under the name the message screens use.
 */
public class RadiuImageView extends RoundedImageView {

    public RadiuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
