/*
 * Shows a small centered loading dialog with a rotating icon on a transparent window that leaves
 * the screen behind undimmed. showDialog applies the window settings, starts the rotation, applies
 * the stored cancelable flag and starts a countdown timer. The timer is created once and reused.
 * onDestroy and each call to setOnDismissListener cancel it.
 */
package com.braveno.vflow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.braveno.utils.CountDownTimerUtil;
import com.braveno.vflow.R;

/**
 * 加载中的弹框
 */
public class LoadingToastDialog extends Dialog {
    ImageView iv;
    private CountDownTimerUtil<LoadingToastDialog> timer;
    /**
     * The constructor uses this for touches outside; it reaches setCancelable only in showDialog.
     */
    private boolean cancelable;

    public LoadingToastDialog(Context context, boolean cancelable) {
        super(context);
        this.cancelable = cancelable;
        setContentView(R.layout.dialog_toast_loading);
        setCanceledOnTouchOutside(cancelable);
        iv = findViewById(R.id.iv_loading);

    }

    public LoadingToastDialog(Context context) {
        this(context, true);
    }

    public void showDialog() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.style_loading_dialog);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        // Zero dim leaves the screen behind fully visible.
        wl.dimAmount = 0;
        window.setAttributes(wl);

        show();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // Linear interpolation keeps the rotation speed steady.
        animation.setInterpolator(lin);
        iv.startAnimation(animation);
        setCancelable(cancelable);
        if (timer == null) {
            // 2 * 60 * 1000 = 120000 ms with a 1000 ms step; created on the first showDialog and
            // restarted by each later one.
            timer = new CountDownTimerUtil<>(2 * 60 * 1000, 1000, this);
        }
        timer.start();
    }

    public void setCancele(boolean bool) {
        // Takes effect at the next showDialog; a dialog already showing keeps its current setting.
        this.cancelable = bool;
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
        if (timer != null) timer.cancel();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        if (timer != null) timer.cancel();
    }
}
