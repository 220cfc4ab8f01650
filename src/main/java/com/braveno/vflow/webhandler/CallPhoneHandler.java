/*
 * Answers the callPhone module call by placing a phone call straight from the sending page. It
 * asks for CALL_PHONE through TransferActivity, and the proxy listener carries the flow onward. On
 * a grant it reads the "url" query parameter and starts an ACTION_CALL intent. On a denial it
 * shows a permission-missing toast, either through the never-ask-again path or directly. The
 * response callback is kept only to gate those toasts.
 */
package com.braveno.vflow.webhandler;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.modules.TransferActivity;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.widget.OnActivityResultListener;
import com.braveno.app.kits.widget.ToastUtil;
import com.braveno.vflow.R;

import java.util.List;

public class CallPhoneHandler extends UriDispatcherHandler {

    public CallPhoneHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "callPhone";
    }

    /**
     * The same code goes to requestPermission and is checked in onPermissionGranted, so a grant
     * for any other request never starts a call.
     */
    private final int REQ_CODE_CALL_PHONE = 10086;

    /**
     * Groups the sending Activity and the response callback so the anonymous listeners can read
     * them after onReceiveUri has returned.
     */
    private static class Knife {
        private Activity mContext;
        private UriResponseCallback mResult;
    }

    @Override
    public void onReceiveUri(UriWraper uri, final UriResponseCallback result) {
        final Knife knife = new Knife();
        knife.mContext = uri.getSendSource();
        knife.mResult = result;
        checkContext(uri);
        TransferActivity.requestPermission(
                uri.getSendSource(),
                mApplication.getString(R.string.use_app_need_phonestatus),
                REQ_CODE_CALL_PHONE,
                new OnActivityResultListener.PermissionProxy() {

                    @Override
                    public String[] initPermissions() {
                        // Only CALL_PHONE is requested. ACTION_CALL dials without the dialer's
                        // confirmation step, so it needs this permission.
                        return new String[]{Manifest.permission.CALL_PHONE};
                    }

                    @Override
                    public void onPermissionGranted(int requestCode) {
                        if (requestCode == REQ_CODE_CALL_PHONE) {
                            try {
                                // The parameter must be a dial URI that Uri.parse can read, for
                                // example "tel:123456". Any exception, such as a missing parameter
                                // or no activity that can take the call, is swallowed, and the
                                // user sees nothing.
                                String phoneUrl = uri.getQueryParameter("url");
                                //用intent启动拨打电话
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse(phoneUrl));
                                uri.getSendSource().startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {

                        // The listener passed here shows the permission-missing toast and records
                        // the click for Sensors Data tracking. The returned flag decides whether
                        // the toast below is shown at once.
                        boolean noAskAgain = TransferActivity.checkDeniedPermissionsNeverAskAgain(
                                uri.getSendSource(),
                                mApplication.getString(R.string.call_phone_ask_again),
                                R.string.setting,
                                R.string.talk_to_you_later,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (knife != null && knife.mResult != null) {
                                            ToastUtil.showToast(mApplication,
                                                    mApplication.getString(
                                                            R.string.call_phone_permission_not_exit));
                                        }
                                        // Reports the dialog click to the Sensors Data analytics
                                        // SDK.
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, deniedPermissions);
                        // When the helper does not report a never-ask-again state, the toast is
                        // shown right away, so a denial gives feedback in both branches.
                        if (!noAskAgain) {
                            if (knife != null && knife.mResult != null) {
                                ToastUtil.showToast(mApplication,
                                        mApplication.getString(R.string.call_phone_permission_not_exit));
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onResponsed() {

    }

}
