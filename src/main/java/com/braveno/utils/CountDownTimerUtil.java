/*
 * Runs an Android countdown that holds its target only through a weak reference, so the timer
 * never keeps that target alive and stops itself once the target is collected. Each tick first
 * checks the reference and calls the optional listener only while the target still exists. On
 * finish, a target that is a showing Dialog is dismissed, unless its owning Activity is already
 * finishing or destroyed. The listener's onFinish then runs.
 */
package com.braveno.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

/**
 * 倒计时的计时器工具类
 *
 */

public class CountDownTimerUtil<T> extends CountDownTimer {
    /**
     * Any type may be passed as the target, but only a Dialog gets dismissed in onFinish.
     */
    private WeakReference<T> dialogWeakReference;
    private OnTickListener onTickListener;

    public CountDownTimerUtil(long millisInFuture, long countDownInterval, T target) {
        this(millisInFuture, countDownInterval, target, null);
    }

    public CountDownTimerUtil(long millisInFuture, long countDownInterval, T target, OnTickListener onTickListener) {
        super(millisInFuture, countDownInterval);
        //取消等待框弱引用,防止引起内存泄露
        this.dialogWeakReference = new WeakReference<T>(target);
        this.onTickListener = onTickListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //此处为计时器工作时类实现
        if (this.dialogWeakReference.get() == null) {
            //引用对象已被回收时关闭计时器
            this.cancel();
            // Clearing the listener after cancel means no later tick can reach it.
            this.onTickListener = null;
            return;
        }

        if (onTickListener != null) {
            onTickListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        //此处为计时器完成时操作
        if (this.dialogWeakReference.get() != null) {
            T dialog = this.dialogWeakReference.get();

            if (dialog != null && dialog instanceof Dialog) {
                Dialog dialog1 = (Dialog) dialog;
                if (dialog1 != null && dialog1.isShowing()) {
                    // The dialog's context is unwrapped one level to reach the Activity it belongs
                    // to, so its lifecycle can be checked before dismissing.
                    Context context = ((ContextWrapper) (dialog1.getContext())).getBaseContext();

                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            dialog1.dismiss();
                        }
                    } else {
                        dialog1.dismiss();
                    }
                }
            }

            // onFinish reaches the listener only when the target is still referenced, whether or
            // not that target was a Dialog.
            if (onTickListener != null) {
                onTickListener.onFinish();
            }
        }
    }

    public interface OnTickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

}
