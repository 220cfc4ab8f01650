/*
 * Builds the SDK's user-facing messages: custom-layout toasts, a loading-style progress dialog,
 * and a one-button warning dialog whose OK button closes the calling Activity. Every helper is
 * static and works on the Context passed in; the CharSequence toast helpers and one progress
 * overload skip showing on a finishing Activity. showToastInNewThread runs its own Looper on a
 * worker thread so the toast can be raised off the main thread. first_start_sdk is shared state
 * that LocationUtil reads and clears.
 */
package com.braveno.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.sdk.R;

public class AlertUtil {
    /**
     * While true, LocationUtil.openGPSSettings shows its settings prompt once with GPS off and
     * resets this to false.
     */
    public static boolean first_start_sdk = false;
    /**
     * Shows a short toast on any non-null Context, Activity or not; a null Context is ignored
     * without logging.
     */
    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast toast = new Toast(context);
            LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View view = inflater.inflate(R.layout.braveno_toast_common_layout, null);
            TextView tv = view.findViewById(R.id.tv_toast_message);
            tv.setText(resId);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void showToastInNewThread(final Context context, final CharSequence text) {
        new Thread() {
            public void run() {
                super.run();
                // A Toast needs a Looper on the thread that creates it, and this new worker thread
                // has none until prepare runs.
                Looper.prepare();
                if (context != null) {
                    Toast toast = new Toast(context);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                    View view = inflater.inflate(R.layout.braveno_toast_common_layout, null);
                    TextView tv = view.findViewById(R.id.tv_toast_message);
                    tv.setText(text);
                    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            // When the toast view leaves the window, quitting lets Looper.loop
                            // below return so the thread ends.
                            Looper.myLooper().quit();
                        }
                    });
                    toast.setView(view);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Log.e("context is Null", new Throwable());
                    // Quitting before loop starts makes Looper.loop return at once, so a null
                    // Context still ends the thread.
                    Looper.myLooper().quit();
                }
                Looper.loop();
            }
        }.start();
    }

    public static void showToast(Context context, CharSequence text) {
        if(context != null) {
            Toast toast = new Toast(context);
            LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View view = inflater.inflate(R.layout.braveno_toast_common_layout, null);
            TextView tv = view.findViewById(R.id.tv_toast_message);
            tv.setText(text);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            // Shows only for an Activity that is not finishing; any other Context, such as an
            // Application, builds the toast but never shows it.
            if (context instanceof Activity) {
                Activity activity = (Activity)context;
                if (!activity.isFinishing()) {
                    toast.show();
                }
            }
        }else{
            Log.e("context is Null", new Throwable());
        }
    }

    public static void showLengthToast(Context context, CharSequence text) {
        if(context != null) {
            Toast toast = new Toast(context);
            LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View view = inflater.inflate(R.layout.braveno_toast_common_layout, null);
            TextView tv = view.findViewById(R.id.tv_toast_message);
            tv.setText(text);
            toast.setView(view);
            // Same rules as showToast above, but the toast stays up for LENGTH_LONG.
            toast.setDuration(Toast.LENGTH_LONG);
            if (context instanceof Activity) {
                Activity activity = (Activity)context;
                if (!activity.isFinishing()) {
                    toast.show();
                }
            }
        }else{
            Log.e("context is Null", new Throwable());
        }
    }

    // 进度弹窗
    public static ProgressDialog buildProgressDialog(Context context, String msg, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.BravenoLoadingDialog);
        // show comes before setContentView because the dialog installs its default layout when
        // first shown, which would replace this one; the TextView lookup below needs this layout
        // in place.
        progressDialog.show();
        progressDialog.setContentView(R.layout.braveno_progressbar_content_center);
        TextView message = progressDialog.findViewById(R.id.tv_progressbar_message);
        message.setText(msg);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    // 进度弹窗
    public static ProgressDialog buildProgressDialog(Context context, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.BravenoLoadingDialog);
        try {
            // A finishing Activity gets no show call; an exception from show is printed, and the
            // dialog is still set up and returned.
            if (context instanceof Activity){
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    progressDialog.show();
                }
            } else {
                progressDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        progressDialog.setContentView(R.layout.braveno_progressbar_content_center);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    /**
     * 构造单个按钮的弹窗(退出当前页面)
     * @param context 上下文
     * @param msgResId 弹窗内容
     * @return 弹窗对象
     */
    public static AlertDialog buildSingleBtnAlertDialog(final Context context, int msgResId, boolean cancelable){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.braveno_warm_prompt_dialog_title);
        builder.setMessage(msgResId);
        builder.setCancelable(cancelable);
        builder.setNegativeButton(R.string.braveno_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismisses first, then finishes the Context when it is an Activity, closing the
                // page behind the dialog; other Contexts only lose the dialog.
                if(context instanceof Activity) {
                    Activity ac = (Activity)context;
                    ac.finish();
                }
                // The click goes to SensorsDataAutoTrackHelper after the closing steps.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // Created but not shown; the caller must call show.
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }
}
