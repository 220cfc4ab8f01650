/*
 * Bottom-sheet login prompt. The constructor inflates and sizes the sheet, binds the views, and
 * then builds the policy text, in which three agreement phrases are colored and clickable. An
 * agreement checkbox image drives setBtnUi, which swaps both images and enables the login image
 * only while the checkbox is selected. The "other" link shows the LoginDialog instance and closes
 * this sheet. Dragging the sheet to hidden dismisses the dialog too. The activity is read through
 * a weak reference, so the dialog must be used while that activity is alive.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.R;
import com.braveno.vflow.view.ToastMaker;

import java.lang.ref.WeakReference;

public class OneClickLoginDialog implements View.OnClickListener {

    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.tv_user_policy)
    TextView mTvUserPolicy;
    @BindView(R.id.iv_login)
    ImageView mIvLogin;
    @BindView(R.id.tv_other)
    TextView mTvOther;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.layout_mine)
    LinearLayout mLayoutMine;
    /**
     * Every method dereferences this without a null check.
     */
    private WeakReference<Activity> reference;
    private BottomSheetDialog bottomSheetDialog;
    private View mView;
    /**
     * Behavior of the sheet's parent view; it is kept so the hidden-state callback can reset its
     * state.
     */
    private BottomSheetBehavior mDialogBehavior;

    /**
     * Each of these phrases must appear verbatim in R.string.login_policy, because initEvent
     * locates them with indexOf.
     */
    private String policy = "隐私政策";
    private String policyUser = "用户协议";
    private String phonePolicy = "手机账号服务协议";


    public OneClickLoginDialog(Activity context) {
        reference = new WeakReference<>(context);
        // init must run first: initEvent writes into mTvUserPolicy, which ButterKnife binds inside
        // init.
        init();

        initEvent();
    }

    private void init() {
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_login_one_click, null);
        bottomSheetDialog = new BottomSheetDialog(reference.get(), R.style.DialogStyleBottom);
        bottomSheetDialog.setContentView(mView);
        Window dialogWindow = bottomSheetDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this, mView);
        // The behavior belongs to the container that BottomSheetDialog wraps around the content,
        // and that parent exists only after setContentView.
        mDialogBehavior = BottomSheetBehavior.from((View) mView.getParent());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // When the sheet is dragged to hidden, the dialog is dismissed and the state reset
                // to collapsed, so a later show does not start from the hidden state.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }


    private void initEvent() {
        // The text is split by where each phrase occurs rather than by fixed offsets, so the
        // wording can change as long as all three phrases remain.
        String string = reference.get().getResources().getString(R.string.login_policy);

        // Each clickable span shows a toast with its phrase and reports the click; updateDrawState
        // drops the underline, so only the color marks the link.
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ToastMaker.show("用户协议");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ToastMaker.show("隐私政策");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpanPhone = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ToastMaker.show("手机账号服务协议");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };


        SpannableString spannableString = new SpannableString(string);

        // indexOf gives the first match. If "用户协议" starts at index 7, its spans cover 7 to 11. A
        // missing phrase gives -1, and setSpan then rejects the range with an exception.
        int indexUser = string.indexOf(policyUser);
        int index = string.indexOf(policy);
        int indexPhone = string.indexOf(phonePolicy);

        // Three separate color spans are needed because a span object is attached at only one
        // range; setting the same one again would move it rather than color a second phrase.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(reference.get().getResources().getColor(R.color.tab_select));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(reference.get().getResources().getColor(R.color.tab_select));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(reference.get().getResources().getColor(R.color.tab_select));

        spannableString.setSpan(foregroundColorSpan, indexUser, indexUser + policyUser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan1, index, index + policy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2, indexPhone, indexPhone + phonePolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(clickableSpanUser, indexUser, indexUser + policyUser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, index, index + policy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpanPhone, indexPhone, indexPhone + phonePolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // hides the background flash on tap.
        mTvUserPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        mTvUserPolicy.setText(spannableString);
        mTvUserPolicy.setHighlightColor(reference.get().getResources().getColor(android.R.color.transparent));

        // Brings the images and the login enabled state in line with the checkbox's initial state
        // before the sheet is first shown.
        setBtnUi();
    }

    public void show() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
        }
    }

    @OnClick({R.id.iv_status, R.id.iv_login, R.id.tv_other})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_status:
                // Toggles consent and immediately refreshes both images and the login enabled
                // state.
                mIvStatus.setSelected(!mIvStatus.isSelected());
                setBtnUi();
                break;

            case R.id.tv_other:
                // The next dialog is shown before this sheet is dismissed.
                LoginDialog loginDialog = LoginDialog.getInstance(reference.get());
                loginDialog.show();
                dismiss();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setBtnUi() {
        if (mIvStatus.isSelected()) {
            mIvStatus.setImageResource(R.drawable.user_sel);
            mIvLogin.setImageResource(R.drawable.login_sel);
        } else {
            mIvStatus.setImageResource(R.drawable.user_normal);
            mIvLogin.setImageResource(R.drawable.login_normal);
        }
        // A disabled view receives no clicks, so the login image only responds while consent is
        // selected.
        mIvLogin.setEnabled(mIvStatus.isSelected());
    }

    public void dismiss() {
        // Dismisses only a showing dialog, so calling this again after the sheet has closed does
        // nothing.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }


}
