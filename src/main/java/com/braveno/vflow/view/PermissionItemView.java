/*
 * Row view with a rounded picture, a small corner image, a name and an introduction. The
 * constructor inflates and binds the children, reads two styled strings and hands them to init.
 * Afterwards callers replace the picture by resource or URL, set or hide the corner image, and
 * overwrite the texts. URL images load through GlideUtils with the stored context.
 */
package com.braveno.vflow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braveno.vflow.R;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;

public class PermissionItemView extends LinearLayout {
    @BindView(R.id.permission_img)
    RoundedImageView mPermissionImg;
    @BindView(R.id.permission_subscrip)
    ImageView mPermissionSubscrip;
    @BindView(R.id.permission_name)
    TextView mPermissionName;
    @BindView(R.id.permission_introduction)
    TextView mPermissionIntroduction;
    protected Context mContext;

    private String mTitleString;
    private String mIntroductionText;

    public PermissionItemView(Context context) {
        this(context, null);
    }

    public PermissionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.permission_view_item, this, true);
        ButterKnife.bind(this, view);
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.PermissionView);
        if (typedArray != null) {
            // Index 1 of the PermissionView styleable holds the name and index 0 the introduction.
            // TypedArray.getString returns null for either one when it is unset.
            mTitleString = typedArray.getString(1);
            mIntroductionText = typedArray.getString(0);
            typedArray.recycle();
        }

        init(context);
    }

    private void init(Context context) {
        // Null or empty values leave the layout's own texts in place.
        if (StringUtil.isNotEmpty(mTitleString)) {
            mPermissionName.setText(mTitleString);
        }
        if (StringUtil.isNotEmpty(mIntroductionText)) {
            mPermissionIntroduction.setText(mIntroductionText);
        }
    }

    /**
     * Exposes the bound RoundedImageView, typed as a plain ImageView, so callers can set it up
     * directly.
     */
    public ImageView getPermissionImg() {
        return mPermissionImg;
    }

    public void setPermissionImg(int resources) {
        mPermissionImg.setImageResource(resources);
    }

    public void setPermissionImgUrl(String url) {
        GlideUtils.getInstance().loadImage(mContext, mPermissionImg, url);
    }

    /**
     * A non-empty URL shows the corner image and loads into it, while an empty one hides it. Both
     * branches set visibility, so it always follows the last URL given.
     */
    public void setmPermissionSubscripUrl(String url) {
        if (StringUtil.isNotEmpty(url)) {
            mPermissionSubscrip.setVisibility(VISIBLE);
            GlideUtils.getInstance().loadImage(mContext, mPermissionSubscrip, url);
        } else {
            mPermissionSubscrip.setVisibility(GONE);
        }
    }

    public void setPermissionName(String string) {
        mPermissionName.setText(string);
    }

    public void setPermissionIntroduction(String string) {
        mPermissionIntroduction.setText(string);
    }
}
