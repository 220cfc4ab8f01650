/*
 * A settings row view that inflates its own card layout into itself, binds its child views, then
 * applies title text, title color and a left image read from the SettingItemView attributes. After
 * construction, the public setters change the title, title color, left image, and the right-side
 * text and its visibility. Each setter does nothing when the field it targets is null.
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
import com.braveno.vflow.util.StringUtil;

public class SettingItemCradView extends RelativeLayout {

    private final Context mContext;
    @BindView(R.id.start_img)
    ImageView mStartImg;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.right_text)
    TextView mRightText;
    @BindView(R.id.right_img)
    ImageView mRightImg;
    @BindView(R.id.layout_logout)
    RelativeLayout mLayoutLogout;
    private String mTitleString;
    private boolean mArrawShow = true;
    private String mApplyShow;
    private int mTitleColor;
    private boolean mEditTextShow = false;
    private Drawable mLeftImg = null;
    private boolean mLeftImgVisible;
    private String mEditHint;

    public SettingItemCradView(Context context) {
        this(context, null);
    }

    public SettingItemCradView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemCradView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        LayoutInflater mInflater;

        mInflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout's children to this view and returns
        // this view, so the bind below looks up ids within this view.
        View view = mInflater.inflate(R.layout.setting_item_card, this, true);
        ButterKnife.bind(this, view);

        // Styleable indices: 0 title, 1 title color, 2 left image, 3 left image visibility
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        if (a != null) {
            mTitleString = a.getString(0);
            // Without the attribute the left image stays visible, and with no color attribute the
            // title falls back to the black color resource.
            mLeftImgVisible = a.getBoolean(3, true);
            mTitleColor = a.getColor(1, context.getResources().getColor(R.color.black));
            // Because setting_icon is the default, a left drawable is loaded even when no image
            // attribute is set.
            int imgLeftId = a.getResourceId(2, R.drawable.setting_icon);
            mLeftImg = getResources().getDrawable(imgLeftId);

            // Recycling hands the TypedArray back for reuse, so it must not be read after this
            // point.
            a.recycle();
        }

        // An empty or absent title skips setText, leaving the TextView with the text from the
        // inflated layout.
        if (!StringUtil.isEmpty(mTitleString)) {
            setTvTitle(mTitleString);
        }
        setTvTitleColor(mTitleColor);
        if (mLeftImg != null) {
            mStartImg.setImageDrawable(mLeftImg);
        }
        // GONE removes the image from the layout as well as hiding it.
        if (mLeftImgVisible) {
            mStartImg.setVisibility(VISIBLE);
        }else {
            mStartImg.setVisibility(GONE);
        }
    }

    public void setTvTitle(String tvTitle) {
        if (mTitleText != null) {
            mTitleText.setText(tvTitle);
        }
    }

    public void setTvTitleColor(int Color) {
        if (mTitleText != null) {
            mTitleText.setTextColor(Color);
        }
    }

    public void setLeftImg(int resId) {
        if (mStartImg != null) {
            mStartImg.setImageResource(resId);
        }
    }

    public void setRightText(String rightTxt) {
        if (mRightText != null) {
            mRightText.setText(rightTxt);
        }
    }

    /**
     * Hiding uses GONE, so the right text takes no space; passing true shows it again.
     */
    public void setRightVisible(boolean isVisi) {
        if (mRightText != null) {
            mRightText.setVisibility(isVisi?VISIBLE:GONE);
        }
    }
}
