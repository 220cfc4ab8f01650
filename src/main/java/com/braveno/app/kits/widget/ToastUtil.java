/*
 * Shows centred long toasts with a custom layout, keeping one static Toast so that each new
 * message cancels the previous one before it appears. The synchronized method guards sToast across
 * callers. Null contexts are dropped: the resource overload drops them silently, the text overload
 * with a log line.
 */
package com.braveno.app.kits.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.braveno.app.kits.R;
import com.braveno.utils.log.JLog;

public class ToastUtil {
    private static Toast sToast;

    public static void showToast(Context context, @StringRes int messginId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(messginId));
    }

    public synchronized static void showToast(Context context, CharSequence charSequence) {
        if (context != null) {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
            // The toast and its inflater use the application context, so sToast does not keep the
            // passed context.
            sToast = new Toast(context.getApplicationContext());
            LayoutInflater inflate = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflate.inflate(R.layout.kits_layout_toast_common, null);


            ((TextView) view.findViewById(R.id.tv_toast_message)).setText(charSequence);
            sToast.setView(view);
            sToast.setGravity(Gravity.CENTER, 0, 0);
            sToast.setDuration(Toast.LENGTH_LONG);
            // A live Activity shows the toast directly; any other context, or a finishing
            // Activity, shows it inside a try block that prints failures.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                sToast.show();
            } else {
                try {
                    sToast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            JLog.e( "context is Null");
        }
    }

}
