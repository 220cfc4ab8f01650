/*
 * Runs a runtime permission request on behalf of a caller. proxyRequestPermission stores the
 * callback in a static field and starts this activity with the permissions, rationale text and
 * request code as extras. onCreate reads them back and either reports an immediate grant or asks
 * EasyPermissions, whose results are passed to the stored callback before the activity finishes.
 * All requests share the static callback, so a new request replaces the handler of any earlier one
 * still pending.
 */
package com.braveno.vflow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.braveno.utils.log.JLog;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ShadowActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static PermissonCallback mCallback;
    public final static String REQUEST_CODE = "requestCode";
    public final static String REQUEST_PERMS = "perms";
    public final static String PERMISSION_DESC = "permissionDesc";

    public static void setCallback(PermissonCallback callback){
        mCallback = callback;
    }

    public interface PermissonCallback {
        void onProxyPermissionsGranted(int requestCode, List<String> perms);
        void onProxyPermissionsDenied(int requestCode, List<String> perms);
    }


    /**
     * sourceActivity is used only to launch the intent; results go to handler, not back to the
     * source activity.
     */
    public static void proxyRequestPermission(PermissonCallback handler, Activity sourceActivity, String[] perms, String permissionDesc, int requestCode){

            setCallback(handler);

            Intent shadow =new Intent(sourceActivity,ShadowActivity.class);
            shadow.putExtra(REQUEST_PERMS, perms);
            shadow.putExtra(PERMISSION_DESC, permissionDesc);
            shadow.putExtra(REQUEST_CODE, requestCode);

            sourceActivity.startActivity(shadow);


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] perms = getIntent().getStringArrayExtra(REQUEST_PERMS);
        String permissionDesc = getIntent().getStringExtra(PERMISSION_DESC);
        // A missing request-code extra defaults to 0.
        int requestCode = getIntent().getIntExtra(REQUEST_CODE, 0);
        requestPermission(perms, permissionDesc, requestCode);
    }



    /**
     * When every permission is already held, the whole requested array is reported as granted
     * without a prompt.
     */
    public void requestPermission(String[] perms, String permissonDesc, int requestCode){
        if(EasyPermissions.hasPermissions(this, perms)){
            mCallback.onProxyPermissionsGranted(requestCode, Arrays.asList(perms));
            finish();
        }else{
            EasyPermissions.requestPermissions(this, permissonDesc, requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Pass results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions reports granted and denied permissions separately, so with a mixed
        // result both this method and onPermissionsDenied run, each passing its own subset to the
        // callback.
        JLog.d("onPermissionsGranted:" + requestCode + ":" + perms.size());
        mCallback.onProxyPermissionsGranted(requestCode, perms);
        finish();

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        JLog.d("onPermissionsDenied:" + requestCode + ":" + perms.size());
        mCallback.onProxyPermissionsDenied(requestCode, perms);
        finish();
    }
}
