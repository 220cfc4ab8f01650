/*
 * Requests Android runtime permissions and reports the outcome through PermissionListener. Most
 * methods ask RxPermissions for a fixed group and call onSuccess only when the single emitted flag
 * is true, meaning every permission in the group was granted, and call onFailed otherwise.
 * getSplashPermission adds a two-day back-off stored in SPUtils, and isNotificationEnabled only
 * reads state. Builder requests the missing permissions directly through ActivityCompat, so its
 * results go to the activity rather than to a listener.
 */
package com.braveno.vflow.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.braveno.utils.SPUtils;
import com.braveno.utils.log.JLog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * 获取启动页权限
     * @param activity
     * @param permissionListener
     */
    public static void getSplashPermission(FragmentActivity activity, PermissionListener permissionListener){
        // saveTime is -1 until the first denial, and the window is 2*24*60*60*1000 = 172,800,000
        // ms. For a denial at time T, a call at T + 1 day reports onFailed without prompting,
        // while a call at T + 3 days prompts again.
        long currentTime = System.currentTimeMillis();
        long saveTime = (long) SPUtils.get("permission_time", -1L);
        if(saveTime == -1L || currentTime - saveTime > 2 * 24 * 60 * 60 * 1000){
            RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions
                    .request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(granted -> {
                        if (granted) { // Always true pre-M
                            permissionListener.onSuccess();
                        } else {
                            permissionListener.onFailed();
                            // Only a denial records the time; granting never writes it, so a grant
                            // starts no back-off.
                            SPUtils.put("permission_time", System.currentTimeMillis());
                        }
                    });
        }else {
            // Inside the window onFailed runs synchronously, before this method returns, unlike
            // the paths that prompt.
            permissionListener.onFailed();
        }
    }


    /**
     * 获取相机权限
     * @param activity
     * @param permissionListener
     */
    public static void getCameraPermission(FragmentActivity activity, PermissionListener permissionListener){
        // The three permissions are requested together and onSuccess needs all of them, so a
        // denied storage permission also fails the camera request.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) { // Always true pre-M
                        permissionListener.onSuccess();
                    } else {
                        permissionListener.onFailed();
                    }
                });
    }
    /**
     * 获取定位权限
     * @param activity
     * @param permissionListener
     */
    public static void getLocationPermission(FragmentActivity activity, PermissionListener permissionListener){
        // Fine and coarse location must both be granted for onSuccess.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION
                        ,Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) { // Always true pre-M
                        permissionListener.onSuccess();
                    } else {
                        permissionListener.onFailed();
                    }
                });
    }
    /**
     * 获取相机权限
     * @param fragment
     * @param permissionListener
     */
    public static void getCameraPermission(Fragment fragment, PermissionListener permissionListener){
        // Fragment variant of getCameraPermission, with the same permission set and outcome.
        RxPermissions rxPermissions = new RxPermissions(fragment);
        rxPermissions
                .request(Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) { // Always true pre-M
                        permissionListener.onSuccess();
                    } else {
                        permissionListener.onFailed();
                    }
                });
    }

    /**
     * 获取文件权限
     * @param activity
     * @param permissionListener
     */
    public static void getFilePermission(FragmentActivity activity, PermissionListener permissionListener){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) { // Always true pre-M
                        permissionListener.onSuccess();
                    } else {
                        permissionListener.onFailed();
                    }
                });
    }

    /**
     * 获取文件权限
     * @param fragment
     * @param permissionListener
     */
    public static void getFilePermission(Fragment fragment, PermissionListener permissionListener){
        // Fragment variant, with the same two storage permissions.
        RxPermissions rxPermissions = new RxPermissions(fragment);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) { // Always true pre-M
                        permissionListener.onSuccess();
                    } else {
                        permissionListener.onFailed();
                    }
                });
    }

    /**
     * 麦克风权限
     * @param activity
     * @param permissionListener
     */
    public static void getRecordAudioPermission(FragmentActivity activity, PermissionListener permissionListener, String warningMsg){
        // A denial is logged before onFailed is called.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) { // Always true pre-M
                        permissionListener.onSuccess();
                    } else {
                        JLog.d("RecordAudioPermission failed");
                        permissionListener.onFailed();
                    }
                });
    }

    /**
     * 麦克风权限
     * @param fragment
     * @param permissionListener
     */
    public static void getRecordAudioPermission(Fragment fragment, PermissionListener permissionListener, String warningMsg){
        // Fragment variant; unlike the activity version it does not log a denial.
        RxPermissions rxPermissions = new RxPermissions(fragment);
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) { // Always true pre-M
                        permissionListener.onSuccess();
                    } else {
                        permissionListener.onFailed();
                    }
                });
    }

    /**
     * 联系人读写权限
     * @param activity
     * @param permissionListener
     */
    public static void getContactsPermission(FragmentActivity activity, PermissionListener permissionListener){
        // Read and write contacts are requested together, and denying either one gives onFailed.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.READ_CONTACTS
                        , Manifest.permission.WRITE_CONTACTS)
                .subscribe(granted -> {
                    if (granted) { // Always true pre-M
                        permissionListener.onSuccess();
                    } else {
                        permissionListener.onFailed();
                    }
                });
    }

    /**
     * 拨打电话权限
     * @param activity
     * @param permissionListener
     */
    public static void getCallPhonePermission(FragmentActivity activity, PermissionListener permissionListener){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE
                )
                .subscribe(granted -> {
                    if (granted) { // Always true pre-M
                        permissionListener.onSuccess();
                    } else {
                        permissionListener.onFailed();
                    }
                });
    }

    /**
     * 通知权限
     * @param context
     * @return
     */
    public static boolean isNotificationEnabled(Context context){
        // Reads the current notification setting without prompting; nothing in this class requests
        // notification access.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        return isOpened;
    }

    /**
     * 禁用锁屏权限
     * @param activity
     * @param permissionListener
     */
    public static void getDisableKeyguardPermission(FragmentActivity activity, PermissionListener permissionListener){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.DISABLE_KEYGUARD)
                .subscribe(granted -> {
                    if (granted) { // Always true pre-M
                        permissionListener.onSuccess();
                    } else {
                        permissionListener.onFailed();
                    }
                });
    }



    /**
     * Entry point for Builder: chain addPermission calls, then call initPermission.
     */
    public static Builder with(Activity activity){
        return new Builder(activity);
    }

    public static class Builder{
        private Activity mActivity;
        /**
         * Permissions in the order they were added; addPermission skips duplicates.
         */
        private List<String> permissionList;

        public Builder(Activity activity){
            this.mActivity = activity;
            this.permissionList = new ArrayList<>();
        }

        public Builder addPermission(String permission){
            if(!permissionList.contains(permission)){
                permissionList.add(permission);
            }
            return this;
        }

        /**
         * Returns the permissions not granted at call time and requests only those, with request
         * code 1. The list is returned at once, before the user answers, so an empty list means
         * everything was already granted and no dialog appears. For example, with CAMERA granted
         * and RECORD_AUDIO not, the result is [RECORD_AUDIO] and only that permission is
         * requested.
         */
        public List<String> initPermission(){
            List<String> existPermissionList = new ArrayList<>();
            for(String permission: permissionList){
                if(ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED){
                    existPermissionList.add(permission);
                }
            }
            if(existPermissionList.size() > 0){
                ActivityCompat.requestPermissions(mActivity, existPermissionList.toArray(new String[existPermissionList.size()]), 1);
            }
            return existPermissionList;
        }
    }


    /**
     * onSuccess means every requested permission was granted. onFailed covers any denial and, in
     * getSplashPermission, the back-off window.
     */
    public interface PermissionListener{
        void onSuccess();
        void onFailed();
    }

}
