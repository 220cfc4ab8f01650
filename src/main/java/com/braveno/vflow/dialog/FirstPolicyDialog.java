/*
 * Shows a full-screen agreement dialog whose text comes from a string resource and has two
 * clickable markers, which open the user agreement page and the privacy page. The constructor
 * builds the styled text and blocks both the back key and outside taps. showDialog sizes the
 * window, wires the two buttons to the DialogListener and shows it. The buttons get their
 * listeners only in showDialog, so they do nothing if the dialog is shown another way.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.PrivacyWebActivity;
import com.braveno.vflow.http.URLConfig;

public class FirstPolicyDialog extends Dialog {

    Activity context;
    /**
     * Receives the user's choice; both button handlers call it without a null check.
     */
    DialogListener listener;

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    TextView tvCancel, tvOk, tv_one;

    /**
     * Marker texts searched for in the resource string. Each must appear there, because indexOf
     * gives -1 otherwise and the span range built from it would be invalid.
     */
    private String policy ="《隐私协议》";
    private String policyUser="《用户协议》";

    public FirstPolicyDialog(Activity context, DialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.dialog_policy);
        // Together with the back-key listener below, this leaves the two buttons as the only way
        // to close the dialog.
        setCanceledOnTouchOutside(false);
        tv_one = findViewById(R.id.tv_one);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);

        String string = context.getResources().getString(R.string.app_login_tips);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // An exception from starting the page is swallowed, so the tap is still tracked
                // and the dialog stays open.
                try {
                    PrivacyWebActivity.startWeb(context, URLConfig.FIRST_USER_PROTOCOL, URLConfig.USER_PROTOCOL_TITLE);
                } catch (Exception e) {
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    PrivacyWebActivity.startWeb(context, URLConfig.FIRST_PRIVACY, URLConfig.PRIVACY_TITLE);
                } catch (Exception e) {
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        SpannableString spannableString = new SpannableString(string);
        // Only the first occurrence of each marker becomes a link. With the user marker at index
        // 5, its spans cover 5 to 11, since the marker is 6 characters long.
        int start1 = string.indexOf(policyUser);
        int start2 = string.indexOf(policy);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.tab_select));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.tab_select));
        spannableString.setSpan(colorSpan1, start1, start1 + policyUser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, start2, start2 + policy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan1, start1, start1 + policyUser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, start2, start2 + policy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches to the ClickableSpans; without it the marked text
        // would be colored but not clickable.
        tv_one.setMovementMethod(LinkMovementMethod.getInstance());
        tv_one.setText(spannableString);
        // A transparent highlight hides the background flash when a link is pressed.
        tv_one.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

        // Returning true for the back key consumes it, so back does not close the dialog; other
        // keys pass through.
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

    }


    public void showDialog() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // Transparent window background, so only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.style_dialog_permission);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置窗口宽度为充满全屏
        wl.width = -1;
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        wl.height = -1;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);

        show();


        tvCancel.setOnClickListener(v -> {
            // Cancel reports before dismissing, while OK dismisses first, so onConfirm runs with
            // the dialog already closed.
            listener.onCancel();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvOk.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        show();
    }


}
