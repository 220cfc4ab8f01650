/*
 * Shows a bottom dialog with a help phone number. Tapping the number opens the phone dialer with
 * it filled in, and tapping cancel closes the dialog. The constructor inflates and binds the
 * layout, shows the number and places the window at the bottom at full width, so show() only has
 * to display it.
 */
package com.braveno.vflow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.R;

import java.lang.ref.WeakReference;

/**
 * 帮助中心
 */

public class HelpCenterDialog {

    @BindView(R.id.tv_call_phone)
    TextView mTvCallPhone;
    private Dialog dialog;
    private View mView;
    private String mPhone;
    /**
     * Weak reference to the caller's context; callPhone reads it through get() to start the
     * dialer.
     */
    private WeakReference<Context> reference;

    public HelpCenterDialog(Context context, String phone) {
        reference = new WeakReference<>(context);
        mPhone = phone;
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_help_center, null);
        dialog = new Dialog(reference.get(), R.style.DialogStyleBottom);
        dialog.setContentView(mView);
        ButterKnife.bind(this, mView);
        // Tapping outside the content closes it as well.
        dialog.setCanceledOnTouchOutside(true);
        mTvCallPhone.setText(phone);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Each click is tracked after its case has run.
     */
    @OnClick({R.id.tv_call_phone, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_call_phone:
                callPhone(mPhone);
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call; the phone 4001234567 gives the URI tel:4001234567.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        reference.get().startActivity(intent);
        dialog.dismiss();
    }

}
