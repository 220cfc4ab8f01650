/*
 * Settings-style row view that inflates a title, an edit box, an apply text, a right arrow and a
 * divider, binds them, then applies five styled attributes. Each public setter changes one child
 * and skips it when its field is null. setEditTextShow also hides the arrow and the apply text, so
 * it overrides an earlier setApplyShow(true).
 */
package com.braveno.vflow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braveno.vflow.R;
import com.braveno.vflow.util.StringUtil;

public class NormalItemView extends RelativeLayout {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.tv_apply)
    TextView mTvApply;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.line)
    View mLine;

    private final Context mContext;
    private String mTitleString;
    private String mEditHint;
    private String mApplyShow;
    /**
     * Both flag defaults match the defaults passed to getBoolean, so a missing attribute keeps the
     * arrow shown and leaves the edit box untouched.
     */
    private boolean mArrawShow = true;
    private boolean mEditTextShow = false;

    public NormalItemView(Context context) {
        this(context, null);
    }

    public NormalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.normal_item_tag, this, true);
        ButterKnife.bind(this, view);

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.NormalItemView);
        if (typedArray != null) {
            // Indices 4, 1, 0, 3 and 2 of the NormalItemView styleable are read into title, hint,
            // apply text, arrow flag and edit flag.
            mTitleString = typedArray.getString(4);
            mEditHint = typedArray.getString(1);
            mApplyShow = typedArray.getString(0);
            mArrawShow = typedArray.getBoolean(3, true);
            mEditTextShow = typedArray.getBoolean(2, false);
            typedArray.recycle();
        }
        // Only texts that StringUtil.isEmpty rejects overwrite what the inflated layout shows.
        if (!StringUtil.isEmpty(mTitleString)) {
            setTvTitle(mTitleString);
        }

        if (!StringUtil.isEmpty(mEditHint)) {
            setEditHideView(mEditHint);
        }

        if (!StringUtil.isEmpty(mApplyShow)) {
            setApplyShow(mApplyShow);
        }

        if (!mArrawShow) {
            setRightGone();
        }

        // Runs after the arrow check, so with both flags true the arrow still ends hidden, because
        // setEditTextShow calls setRightGone.
        if (mEditTextShow) {
            setEditTextShow();
        }

    }

    public void setTvTitle(String tv_title) {
        if (mTvTitle != null) {
            mTvTitle.setText(tv_title);
        }
    }

    /**
     * Writes into the same title view as setTvTitle and also recolors it with index_sub_title.
     * Later setTvTitle calls keep that color.
     */
    public void setTvContent(String tv_content) {
        if (mTvTitle != null) {
            mTvTitle.setText(tv_content);
            mTvTitle.setTextColor(mContext.getResources().getColor(R.color.index_sub_title));
        }
    }

    public void setViewLine() {
        if (mLine != null) {
            mLine.setVisibility(GONE);
        }
    }

    public void setRightGone() {
        if (mIvRight != null) {
            mIvRight.setVisibility(GONE);
        }
    }

    public void setApplyShow(String tv_apply) {
        if (mTvApply != null) {
            mTvApply.setText(tv_apply);
        }
    }

    /**
     * The boolean overload changes only visibility, while the String overload changes only the
     * text.
     */
    public void setApplyShow(boolean mShow) {
        if (mTvApply != null) {
            mTvApply.setVisibility(mShow ? VISIBLE : GONE);
        }

    }

    public void setEditTextShow() {
        if (mEditText != null) {
            mEditText.setVisibility(VISIBLE);
            setRightGone();
            setApplyShow(false);
        }
    }

    public void setEditHideView(String editText) {
        if (mEditText != null) {
            mEditText.setHint(editText);
        }
    }

    /**
     * Returns the current text, or an empty string when the edit field is null, so callers need no
     * null check.
     */
    public String getEditText() {
        if (mEditText != null) {
            return mEditText.getText().toString();
        }
        return "";
    }

    public EditText getEdit() {
        return mEditText;
    }

}
