/*
 * A themed message dialog with a title, text, an optional drawable beside the text, a
 * force-upgrade note, a progress bar, a slot for custom views and two buttons. The left button
 * acts as positive and the right as negative. initView inflates the layout in every constructor,
 * but onCreate attaches it only when the dialog is first created. Until then, setters change views
 * the dialog already holds. Most setters show the part they fill; the title area stays hidden
 * until showTitle(true).
 */
package com.braveno.sdk.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braveno.sdk.R;

public class CustomDialog extends Dialog {

    /**
     * Position codes for setContent(int, int, int); any other value leaves the text's drawables as
     * they were.
     */
    public static final int LEFT = 0x01;
    public static final int RIGHT = 0x02;
    public static final int TOP = 0x03;
    public static final int BOTTOM = 0x04;

    public CustomDialog(Context context) {
        this(context, R.style.braveno_cusdom_dialog);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        // mContext must be set before initView, which uses it to get the inflater.
        mContext = context;
        initView();
    }

    public CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    private View mDialogView;
    private Button mLeftBtn;
    private Button mRightBtn;
    private TextView mContent;
    private TextView mTitle;
    private View mTitleArea;
    private TextView mForceUgradeInfo;
    private Context mContext;
    private LinearLayout mCustomViewLil;
    private ProgressBar mPbProgress;

    public TextView getContent() {
        return mContent;
    }

    public void initView() {
        LayoutInflater lif = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogView = lif.inflate(R.layout.braveno_dialog_custom_layout, null);
        mContent = (TextView) mDialogView.findViewById(R.id.tv_dialog_message);
        mLeftBtn = (Button) mDialogView.findViewById(R.id.btn_dialog_left);
        mRightBtn = (Button) mDialogView.findViewById(R.id.btn_dialog_right);
        mTitle = (TextView) mDialogView.findViewById(R.id.tv_dialog_title);
        mCustomViewLil = (LinearLayout) mDialogView.findViewById(R.id.ll_custom_view);
        mTitleArea = mDialogView.findViewById(R.id.lv_dialog_title_area);
        // Force Update Info
        mForceUgradeInfo = (TextView) mDialogView.findViewById(R.id.tv_dialog_force_upgrade_info);
        // Progress Bar
        mPbProgress = (ProgressBar) mDialogView.findViewById(R.id.pb_progress);
        // The title area starts hidden, so setTitle alone shows nothing until showTitle(true) is
        // called.
        showTitle(false);
    }


    @Override
    public void setTitle(int resId) {
        // This override writes into the layout's title view instead of the window title that
        // Dialog.setTitle would set.
        mTitle.setText(mContext.getString(resId));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void showTitle(boolean isShow) {
        if (isShow) {
            mTitleArea.setVisibility(View.VISIBLE);
        } else {
            mTitleArea.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setContent(int), with a drawable shown beside the text.
     *
     * @param position one of LEFT, RIGHT, TOP, BOTTOM.
     */
    @SuppressWarnings("deprecation")
    public void setContent(int textId, int drawableId, int position) {
        setContent(textId);
        Drawable d = mContext.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws nothing unless the bounds are set
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        // setCompoundDrawables replaces all four sides, so a matched case clears drawables set on
        // other sides by earlier calls.
        switch (position) {
            case LEFT:
                mContent.setCompoundDrawables(d, null, null, null);
                break;
            case RIGHT:
                mContent.setCompoundDrawables(null, null, d, null);
                break;
            case TOP:
                mContent.setCompoundDrawables(null, d, null, null);
                break;
            case BOTTOM:
                mContent.setCompoundDrawables(null, null, null, d);
                break;
            default:
                break;
        }
    }

    public void showForceUpgradeInfo(boolean isForceUpgrade) {
        mForceUgradeInfo.setVisibility(isForceUpgrade ? View.VISIBLE : View.GONE);
    }

    public void setContent(int textId) {
        mContent.setVisibility(View.VISIBLE);
        mContent.setText(textId);
    }

    public void setContent(String content) {
        mContent.setVisibility(View.VISIBLE);
        mContent.setText(content);
    }

    public void setContent(SpannableString content) {
        // Unlike the other setContent overloads, this does not make the text visible, so text
        // hidden by setCustomView stays hidden.
        mContent.setText(content);
    }

    public void setContentColor(int color) {
        mContent.setTextColor(color);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setContentGravity(int gravity) {
        mContent.setGravity(gravity);
    }

    public void setTitleGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    public void setPositiveButton(android.view.View.OnClickListener clickListener) {
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setOnClickListener(clickListener);
    }

    public void setPositiveButton(android.view.View.OnClickListener clickListener, int resBg) {
        setPositiveButton(clickListener);
        // The background is set after the button is made visible and given its listener.
        mLeftBtn.setBackgroundResource(resBg);
    }

    public void setPositiveButton(int textId, android.view.View.OnClickListener clickListener) {
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setText(mContext.getString(textId));
        mLeftBtn.setOnClickListener(clickListener);
    }

    public void setPositiveText(int textId) {
        mLeftBtn.setText(textId);
    }

    public void setPositiveEnabled(boolean enabled) {
        mLeftBtn.setEnabled(enabled);
    }

    public void setPositiveButtonCenter() {
        // Hides the negative button and gives the positive one the long background so it fills the
        // row alone.
        mRightBtn.setVisibility(View.GONE);
        mLeftBtn.setBackgroundResource(R.drawable.braveno_btn_dialog_long_selector);
    }

    public void setNegativeButton(android.view.View.OnClickListener clickListener) {
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(clickListener);
    }

    public void setNegativeButton(int textId, android.view.View.OnClickListener clickListener) {
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(mContext.getString(textId));
        mRightBtn.setOnClickListener(clickListener);
    }

    public void setCustomView(View view) {
        // Each call appends another view, and the message text is hidden.
        mCustomViewLil.addView(view);
        mContent.setVisibility(View.GONE);
    }

    public void setProgress(int progress) {
        // The bar becomes visible on the first call; the value is passed to the ProgressBar
        // unchanged.
        mPbProgress.setVisibility(View.VISIBLE);
        mPbProgress.setProgress(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is attached here, on first creation, not in the constructor.
        setContentView(mDialogView);
        // When only the positive button is visible, it is switched to the centered layout, so
        // callers who set just one button need not call setPositiveButtonCenter.
        if (mLeftBtn.getVisibility() == View.VISIBLE && mRightBtn.getVisibility() == View.GONE) {
            setPositiveButtonCenter();
        }
    }
}
