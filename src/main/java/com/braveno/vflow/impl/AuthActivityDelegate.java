/*
 * Connects the one-key login SDK's authorization screen to the hosting activity. onLayoutCompleted
 * wires the alternate-login button and lets a tap on the top half of the screen dismiss it. The
 * loading and lifecycle callbacks show or hide the host's loading dialog, so mActivity must be a
 * BaseActivity or those casts throw ClassCastException. The rotation given to setScreenRotation is
 * applied when the SDK activity is created, so it has to be set before then.
 */
package com.braveno.vflow.impl;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.util.DensityUtil;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.BaseActivity;
import com.braveno.vflow.dialog.LoginDialog;

import org.ox.base.OxAuthLoginActivityCallbacks;
import org.ox.face.OxClientEntry;

public class AuthActivityDelegate extends OxAuthLoginActivityCallbacks {
    private View otherLoginBtn;
    private Activity mActivity;
    /**
     * Without a call to setScreenRotation, -1 is passed to setRequestedOrientation, which Android
     * treats as SCREEN_ORIENTATION_UNSPECIFIED.
     */
    private int screenRotation = -1;
    public AuthActivityDelegate(Activity activity) {
        mActivity = activity;
    }

    public void setScreenRotation(int iRotation) {
        screenRotation = iRotation;
    }

    @Override
    public void onLayoutCompleted(Activity activity, View contentView) {
        otherLoginBtn = contentView.findViewById(R.id.other_login_btn);
        // The inflated layout may lack other_login_btn, so the listener is attached only when the
        // view is found.
        if (null != otherLoginBtn) {
            otherLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the app's own login dialog on the host activity, then closes the SDK's
                    // authorization screen.
                    LoginDialog mLoginDialog = LoginDialog.getInstance(mActivity);
                    mLoginDialog.show();
                    OxClientEntry.finishAuthActivity();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN is checked. A touch starting above half the real screen height
                // closes the screen: on a 2400 px screen the limit is 1200, so y 500 closes it and
                // y 1500 does not.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //上半屏幕点击
                    if (motionEvent.getY() < (DensityUtil.getScreenRealH(mActivity) / 2)) {
                        //finish掉弹窗
                        OxClientEntry.finishAuthActivity();
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onLayoutError(String s, Exception e) {
        // A layout failure hides the loading dialog that onStartLoginLoading may have shown.
        Log.e(AuthActivityDelegate.this.getClass().getSimpleName(), "onLayoutError: ", e);
        ((BaseActivity) mActivity).hideLoadingDialog();
    }

    @Override
    public void onClickLoginListener() {
    }

    @Override
    public boolean onStartLoginLoading(Activity activity) {
        //开始获取手机Id
        Log.e("oneKeyDelegate", "onStartLoginLoading....");
        ((BaseActivity) mActivity).showLoadingDialog();
        return true;
    }


    @Override
    public boolean onStopLoginLoading() {
        //停止获取手机Id
        Log.e("oneKeyDelegate", "onStopLoginLoading....");
        ((BaseActivity) mActivity).hideLoadingDialog();
        return true;
    }


    @Override
    public void onActivityCreated(Activity activity) {
        // On API 26 (Android 8.0) the rotation is applied to the host activity rather than to the
        // created activity. Every other version sets it on the activity passed in.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            mActivity.setRequestedOrientation(screenRotation);
        }else{
            activity.setRequestedOrientation(screenRotation);
        }
        JLog.d("一键登录 ---- onActivityCreated()");
    }

    /**
     * The loading dialog shown during login loading is hidden once the SDK screen starts, and
     * again when it is destroyed.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        ((BaseActivity) mActivity).hideLoadingDialog();
        JLog.d("一键登录 ---- onActivityStarted()");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        JLog.d("一键登录 ---- onActivityResumed()");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        JLog.d("一键登录 ---- onActivityPaused()");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        JLog.d("一键登录 ---- onActivityStopped()");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        ((BaseActivity) mActivity).hideLoadingDialog();
        JLog.d("一键登录 ---- onActivityDestroyed()");
    }
}
