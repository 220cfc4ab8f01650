/*
 * Runs the entry screen of the liveness flow. init reads the intent that opened it and a device
 * id, and then a background thread fetches a license and reports through mHandler, which acts only
 * when no cached license is found. Tapping start asks for camera and storage permission. A grant
 * leads to enterNextPage, which saves the user name and two URLs to SharedUtil and starts
 * detection. onActivityResult rebuilds the detection JSON as a Bundle for LivenessResultActivity
 * and relays that screen's code and data to this activity's caller.
 */
package com.braveno.sdk.megvii;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;
import com.megvii.livenesslib.util.SharedUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.braveno.app.kits.core.modules.TransferActivity;
import com.braveno.app.kits.widget.OnActivityResultListener;
import com.braveno.sdk.R;
import com.braveno.sdk.utils.Consts;
import com.braveno.app.kits.widget.Titlebar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen for liveness detection. It fetches the license in the background and asks for
 * camera and storage permission. It then opens LivenessActivity (request PAGE_INTO_LIVENESS) and passes that
 * result to LivenessResultActivity (request PAGE_INTO_RESULT). Finally it hands the result screen's outcome
 * back to its own caller.
 */
public class LivenessLoadingActivity  extends Activity {

    private static final String TAG = LivenessLoadingActivity.class.getSimpleName();
    /**
     * Matched only in onRequestPermissionsResult; requestCameraPerm asks through TransferActivity
     * with code 102 and gets its answer through the proxy callbacks instead.
     */
    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 10;
    private Button startRecognizationBtn;
    /**
     * Device id from ConUtil. init sets it and the license thread reads it, so init must run
     * before netWorkWarranty.
     */
    private String uuid;
    private SharedUtil mSharedUtil;
    /**
     * Intent that opened this screen; enterNextPage reads the username, uploadImageUrl and
     * verifyUserUrl extras from it.
     */
    private Intent mIntent;
    /**
     * Static, so every instance of this screen shares it; the handler assigns it and the OK
     * listener reads it to close the dialog.
     */
    private static AlertDialog alertDialog;
    private Titlebar mTitleBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.braveno_activity_liveness_loading_layout);
        // init must come first because it sets uuid, which the license thread started next reads.
        init();
        netWorkWarranty();
    }
    private void init() {
        mTitleBar = findViewById(R.id.liveness_loading_title_bar);
        mTitleBar.setBackBtnClickListener(mBackListener);
        mSharedUtil = new SharedUtil(this);
        uuid = ConUtil.getUUIDString(this);
        mIntent = getIntent();
        mTitleBar.setTitle("活体识别");

        startRecognizationBtn = (Button) findViewById(R.id.btn_start_face_recognization);
        startRecognizationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detection never starts straight from this click, only from the
                // permission-granted callback.
                requestCameraPerm();
                // Records the click for Sensors analytics.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    private void netWorkWarranty() {
        // The network license call runs off the main thread, and its outcome returns through
        // mHandler so that any dialog is built on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                /*
                 * 首先取得授权,成功后再进行其它操作
                 */
                Manager manager = new Manager(LivenessLoadingActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(LivenessLoadingActivity.this);
                manager.registerLicenseManager(licenseManager);
                // The return value of the download is not used; checkCachedLicense, called
                // afterwards, alone decides which message is sent.
                manager.takeLicenseFromNetwork(uuid);
                if (licenseManager.checkCachedLicense() > 0) {
                    // Message 1 has no case in handleMessage, so on success it falls to the
                    // default branch and nothing visible happens.
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }
    /**
     * Created while the activity is constructed on the main thread; the no-arg Handler binds to
     * that thread's looper, so handleMessage runs there.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            dimissDialog();
            switch (msg.what) {
                // 2 means no cached license. A warning is shown, but the start button stays
                // enabled and the screen stays open.
                case 2:
                    String warm = getResources().getString(R.string.braveno_warm_prompt_dialog_title);
                    String message = getResources().getString(R.string.braveno_dialog_face_net_warranty_fail);
                    String ok = getResources().getString(R.string.braveno_ok);
                    View.OnClickListener okListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A listener set directly on the button replaces the dialog's built-in
                            // dismiss on click, so it has to close the dialog itself.
                            if (null != alertDialog) {
                                alertDialog.dismiss();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    };
                    // The positive button starts with a null listener and gets its real one only
                    // after show(), because getButton returns null until the dialog is shown.
                    alertDialog = new AlertDialog.Builder(LivenessLoadingActivity.this).setTitle(warm)
                            .setMessage(message).setPositiveButton(ok, null).show();
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(okListener);
                    break;

                default:
                    break;
            }

        };
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void requestCameraPerm() {
        // The proxy supplies the permission list and receives grant or denial tagged with 102, the
        // code the grant callback checks for.
        TransferActivity.requestPermission(this, "拍照需要开打相机权限和存储权限", 102, new OnActivityResultListener.PermissionProxy() {
            @Override
            public String[] initPermissions(){
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            @Override
            public void onPermissionGranted(int requestCode) {
                // Only request 102 moves on to detection; a grant under any other code does
                // nothing.
                if (requestCode == 102) {
                    enterNextPage();
                }
            }

            @Override
            public void onPermissionDenied(int requestCode, List<String> permissions)  {
                // Denied permissions go to TransferActivity with the settings and cancel labels;
                // the dialog click listener here only records the click for analytics.
                TransferActivity.checkDeniedPermissionsNeverAskAgain(LivenessLoadingActivity.this,
                        getString(R.string.kits_camera_and_storage_ask_again),
                        R.string.kits_setting, R.string.kits_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, permissions);
            }
        });

    }
    /**
     * The three values are stored in SharedUtil as well as sent as extras, because
     * LivenessResultActivity.startFaceRecognizeAgain reads them back from SharedUtil to start this
     * screen again.
     */
    private void enterNextPage(){
        Intent intent = new Intent(LivenessLoadingActivity.this,LivenessActivity.class);
        //将个人信息存到SharedUtil当中
        SharedUtil sharedUtil = new SharedUtil(LivenessLoadingActivity.this);
        sharedUtil.saveStringValue("username",mIntent.getStringExtra("username"));
        sharedUtil.saveStringValue("uploadImageUrl",mIntent.getStringExtra("uploadImageUrl"));
        sharedUtil.saveStringValue("verifyUserUrl",mIntent.getStringExtra("verifyUserUrl"));

        Bundle bundle = new Bundle();
        bundle.putString("username",mIntent.getStringExtra("username"));
        bundle.putString("uploadImageUrl",mIntent.getStringExtra("uploadImageUrl"));
        bundle.putString("verifyUserUrl",mIntent.getStringExtra("verifyUserUrl"));
        intent.putExtras(bundle);
        // The result arrives in onActivityResult under PAGE_INTO_LIVENESS.
        startActivityForResult(intent, Consts.PAGE_INTO_LIVENESS);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults is checked; its grant goes straight to
        // enterNextPage and a refusal only shows a toast.
        if (requestCode == EXTERNAL_STORAGE_REQ_CAMERA_CODE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ConUtil.showToast(LivenessLoadingActivity.this, "获取相机权限失败");
            } else {
                enterNextPage();
            }
        }
    }

    /**
     * Back from this screen sends result code 1 with resultcode 0 in the extras, the same shape as
     * the back button of LivenessResultActivity.
     */
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("resultcode",0);
            setResult(1,intent);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * PAGE_INTO_LIVENESS is the detection screen, PAGE_INTO_RESULT the result screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dimissDialog();
        JSONObject jsonObject;
        if (requestCode == Consts.PAGE_INTO_LIVENESS) {
            if (resultCode == RESULT_OK) {
                try {
                    // resultData must be a JSON string with an int resultcode. A parse error or a
                    // missing resultcode throws JSONException, which is only printed, and the
                    // screen stays open.
                    jsonObject = new JSONObject(data.getStringExtra("resultData"));
                    int resID = jsonObject.getInt("resultcode");
                    // resultcode 1 copies whichever success fields exist. For example, resultData
                    // with resultcode 1, result and username gives a bundle with exactly those
                    // three keys.
                    if (resID == 1) {
                        Intent intent = new Intent(LivenessLoadingActivity.this,LivenessResultActivity.class);
                        Bundle bundle = new Bundle();
                        if (jsonObject.has("result")) {
                            bundle.putString("result",jsonObject.getString("result"));
                        }
                        if (jsonObject.has("resultcode")) {
                            bundle.putInt("resultcode",jsonObject.getInt("resultcode"));
                        }
                        if (jsonObject.has("username")) {
                            bundle.putString("username",jsonObject.getString("username"));
                        }
                        if (jsonObject.has("mpssimInt")) {
                            bundle.putString("mpssimInt",jsonObject.getString("mpssimInt"));
                        }
                        if (jsonObject.has("normalScoreInt")) {
                            bundle.putString("normalScoreInt",jsonObject.getString("normalScoreInt"));
                        }
                        if (jsonObject.has("message")) {
                            bundle.putString("message",jsonObject.getString("message"));
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent,Consts.PAGE_INTO_RESULT);
                    }else {
                        Intent intent = new Intent(LivenessLoadingActivity.this,LivenessResultActivity.class);
                        Bundle bundle = new Bundle();
                        if (jsonObject.has("result")) {
                            bundle.putString("result",jsonObject.getString("result"));
                        }
                        if (jsonObject.has("resultcode")) {
                            bundle.putInt("resultcode",jsonObject.getInt("resultcode"));
                        }
                        if (jsonObject.has("resultCode")) {
                            int reqResultCode = jsonObject.getInt("resultCode");
                            // resultCode 1 adds the success fields and puts result and resultcode
                            // again with the same values. For example, resultcode 0, resultCode 1
                            // and mpssimInt give resultCode, result, resultcode and mpssimInt.
                            if (reqResultCode == 1) {
                                if (jsonObject.has("resultCode")) {
                                    bundle.putInt("resultCode",reqResultCode);
                                }
                                if (jsonObject.has("result")) {
                                    bundle.putString("result",jsonObject.getString("result"));
                                }
                                if (jsonObject.has("resultcode")) {
                                    bundle.putInt("resultcode",jsonObject.getInt("resultcode"));
                                }
                                if (jsonObject.has("username")) {
                                    bundle.putString("username",jsonObject.getString("username"));
                                }
                                if (jsonObject.has("mpssimInt")) {
                                    bundle.putString("mpssimInt",jsonObject.getString("mpssimInt"));
                                }
                                if (jsonObject.has("normalScoreInt")) {
                                    bundle.putString("normalScoreInt",jsonObject.getString("normalScoreInt"));
                                }
                                if (jsonObject.has("message")) {
                                    bundle.putString("message",jsonObject.getString("message"));
                                }
                            }else {
                                // Any other resultCode passes the error fields instead, with
                                // errorCode and errorDesc as strings plus message. If resultCode
                                // is absent, only result and resultcode reach the result screen.
                                if (jsonObject.has("resultCode")) {
                                    bundle.putInt("resultCode",jsonObject.getInt("resultCode"));
                                }
                                if (jsonObject.has("errorCode")) {
                                    bundle.putString("errorCode",jsonObject.getString("errorCode"));
                                }
                                if (jsonObject.has("errorDesc")) {
                                    bundle.putString("errorDesc",jsonObject.getString("errorDesc"));
                                }
                                if (jsonObject.has("message")) {
                                    bundle.putString("message",jsonObject.getString("message"));
                                }
                            }
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent,Consts.PAGE_INTO_RESULT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A non-OK detection result finishes without setResult, so the caller receives
                // RESULT_CANCELED with no data.
                Log.e(TAG, "活体识别取消");
                finish();
            }
        }else if(requestCode == Consts.PAGE_INTO_RESULT){
            // RESULT_OK is -1, RESULT_CANCELED 0, and 1 is what the back button sets. All three
            // pass the data up unchanged. Any other code leaves this screen open.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK,data);
                finish();
            } else if (resultCode==RESULT_CANCELED){
                // A retry from the result screen finishes it without setResult, which arrives here
                // as RESULT_CANCELED with null data, so this screen closes as well.
                Log.e(TAG, "活体比较取消");
                setResult(RESULT_CANCELED,data);
                finish();
            }else if(resultCode == 1){
                setResult(1,data);
                finish();
            }
        }
    }
    private void dimissDialog() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the Sensors analytics push tracker.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
