/*
 * Compound view that inflates an image and a number text into itself, binds both through
 * ButterKnife and sets the image from a styled attribute. Callers then change only the image's
 * selected flag and the text.
 */
package com.braveno.vflow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braveno.vflow.R;

public class CircleNumberTextview extends RelativeLayout {
    @BindView(R.id.number_left_img)
    ImageView mNumberLeftImg;
    @BindView(R.id.number_text)
    TextView mNumberText;

    private Drawable mImage = null;
    private final Context mContext;

    public CircleNumberTextview(Context context) {
        this(context, null);
    }

    public CircleNumberTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleNumberTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view itself, so the bind below searches this view's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.circle_number_view, this, true);
        ButterKnife.bind(this, view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleNumberView);
        if (typedArray != null) {
            // Reads the resource at index 1 of the CircleNumberView styleable. When that attribute
            // is absent, like_icon_normal is used instead.
            int resourceId = typedArray.getResourceId(1, R.drawable.like_icon_normal);
            mImage = getResources().getDrawable(resourceId);
            typedArray.recycle();
        }
        if (mImage != null) {
            mNumberLeftImg.setImageDrawable(mImage);
        }
    }

    public void setImageSelect(boolean isSelect) {
        // Flips the image view's selected state, which drawable state lists can react to.
        // getSelect reads back the same flag.
        mNumberLeftImg.setSelected(isSelect);
    }

    public boolean getSelect() {
        return mNumberLeftImg.isSelected();
    }

    public void setNumberText(String number) {
        mNumberText.setText(number);
    }

}
