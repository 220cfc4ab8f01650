/*
 * Runs the flows that let a user pick or capture an image (or record a video) through system
 * activities, and reports the resulting file path back through PhotoChoiceListener.
 * openChooserDialog stores the crop flag, type and listener, then either shows a two-item sheet or
 * goes straight to a permission request. Once permission is granted, a start method launches a
 * picker, camera or crop intent under one of the three request codes. The host must forward its
 * onActivityResult here, where the returned data or the stored mImgUri is turned into a filesystem
 * path. mImgUri is the state shared between launch and result: it is set before a capture or crop
 * starts, then read or deleted when the result comes back.
 */
package com.braveno.app.kits.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.R;
import com.braveno.app.kits.core.modules.TransferOriActivity;
import com.braveno.sdk.view.ui.ActionSheetDialog;
import com.braveno.sdk.utils.BitmapUtil;
import com.braveno.app.kits.widget.OnActivityResultListener;
import com.braveno.app.kits.widget.ToastUtil;
import com.braveno.utils.log.JLog;

import java.io.File;
import java.util.List;

public class ImageChooser implements OnActivityResultListener {

    /**
     * Receives the outcome of a flow. onSuccess never gets an empty path, because each success
     * branch checks TextUtils.isEmpty first. Some paths call nothing at all, for example a
     * cancelled crop or a missing SD card.
     */
    public interface PhotoChoiceListener {
        void onSuccess(String picturePath);

        void onFaild();

        void onCancel();
    }
    /**
     * When supplied, this proxy takes precedence over mFragment and mActivity at every launch
     * site, so the host decides where the result is delivered.
     */
    public interface StartForResultProxy{
        void startActivityForResult(Intent intent,int requestCode);
    }
    private static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * 照片类型
     */
    public enum ChoicePhotoType {
        PICK_VIDEO,
        PICK_PHOTO,
        TAKE_PHOTO,
        CHOICE_MENU;

        /**
         * Unknown names are logged and turned into null rather than thrown. A null argument still
         * throws NullPointerException from valueOf, because only IllegalArgumentException is
         * caught.
         */
        public static ChoicePhotoType from(String type) {
            try {
                return ChoicePhotoType.valueOf(type);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private PhotoChoiceListener mListener;
    private Activity mActivity;
    private Fragment mFragment;
    /**
     * When true, picked or captured images go through startPhotoZoom first, and the listener is
     * told only when the REQ_PHOTO_ZOOM result arrives.
     */
    private boolean mNeedZoom = false;
    private ChoicePhotoType mChoiceType = ChoicePhotoType.CHOICE_MENU;
    private Uri mImgUri;
    /**
     * Results must come back with these codes unchanged; any other requestCode falls into the
     * default branch and is ignored.
     */
    public static final int REQ_TAKE_PHOTO = 10001;
    public static final int REQ_CHOICE_PHOTO = 10002;
    public static final int REQ_PHOTO_ZOOM = 10003;
    private StartForResultProxy mStartForResultProxy;
    public ImageChooser(Activity activity) {
        this.mActivity = activity;
    }
    public ImageChooser(Activity activity,StartForResultProxy proxy) {
        this.mStartForResultProxy=proxy;
        this.mActivity = activity;
    }
    public ImageChooser(Fragment fragment) {
        // mActivity drives dialogs, toasts, permission requests and FileProvider lookups, so the
        // fragment should already be attached when this runs.
        this.mActivity = fragment.getActivity();
        this.mFragment = fragment;
    }

    /**
     * Main entry point; the other overloads delegate here. PICK_VIDEO goes through videoTask,
     * which records a clip with the camera rather than opening a gallery.
     */
    public void openChooserDialog(boolean needZoom, ChoicePhotoType type, PhotoChoiceListener listener) {
        mNeedZoom = needZoom;
        mChoiceType = type;
        mListener = listener;
        // Without usable storage, no flow starts and the listener receives no callback. The fields
        // above are still updated, though.
        if (!DeviceUtils.checkSdCardEnable()) {
            ToastUtil.showToast(mActivity, R.string.kits_request_photo_no_sdcard);
            return;
        }
        // A null type matches none of the branches, so nothing is launched and nothing is
        // reported.
        if (type == ChoicePhotoType.CHOICE_MENU) {
            ActionSheetDialog dialog = new ActionSheetDialog(mActivity);
            dialog.addSheetItem(mActivity.getString(R.string.kits_take_photo), ActionSheetDialog.SheetItemColor.BLACK,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Each item dismisses the sheet before the permission request starts.
                            // Choosing an item does not call onCancel; only the cancel button
                            // does.
                            dialog.dismiss();
                            cameraTask();
                        }
                    });
            dialog.addSheetItem(mActivity.getString(R.string.kits_pictrue_choose), ActionSheetDialog.SheetItemColor.BLACK,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            dialog.dismiss();
                            storageTask(false);
                        }
                    });
            dialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                    // Analytics hook from the Sensors Data SDK for the click; it does not affect
                    // the flow.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.show();
            Log.e("====","===================utils dialog===");
        } else if (type == ChoicePhotoType.PICK_VIDEO) {
            videoTask();
        } else if (type == ChoicePhotoType.PICK_PHOTO) {
            storageTask(false);
        } else if (type == ChoicePhotoType.TAKE_PHOTO) {
            cameraTask();
        }
    }

    /**
     * 弹出选择菜单，needZoom 为 true 时对选择的图片进行裁切
     */
    public void openChooserDialog(boolean needZoom, PhotoChoiceListener listener) {
        openChooserDialog(needZoom, ChoicePhotoType.CHOICE_MENU, listener);
    }

    /**
     * @param type     照片类型，视频或者图片
     */
    public void openChooserDialog(ChoicePhotoType type, PhotoChoiceListener listener) {
        openChooserDialog(false, type, listener);
    }

    /**
     * 弹出选择菜单，不进行裁切
     */
    public void openChooserDialog(PhotoChoiceListener listener) {
        openChooserDialog(false, listener);
    }

    /**
     * Handles results for the three request codes. Each branch either reports to the listener,
     * hands off to the crop step, or only shows a toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CHOICE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    String picturePath = null;
                    // Hands off to the crop step, which reports later under REQ_PHOTO_ZOOM. The
                    // listener is not called on this path.
                    if (mNeedZoom) {
                        startPhotoZoom(data.getData());
                        return;
                    }
                    try {
                        // Exceptions from the lookup are swallowed, leaving picturePath null,
                        // which leads to the failure toast and onFaild.
                        picturePath = getFilePathFromUri(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(picturePath)) {
                        if (mListener != null) {
                            mListener.onSuccess(picturePath);
                        }
                    } else {
                        ToastUtil.showToast(mActivity, R.string.kits_get_picture_failure);
                        if (mListener != null) {
                            mListener.onFaild();
                        }
                    }
                } else {
                    JLog.e("user canceled");
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                }
                break;
            case REQ_PHOTO_ZOOM:
                if (resultCode == Activity.RESULT_OK) {
                    String picturePath = null;
                    // mImgUri normally points at the scaled copy that the crop screen overwrote,
                    // because startPhotoZoom passes that same URI as EXTRA_OUTPUT. The intent data
                    // is used only when mImgUri is null.
                    Uri uri = mImgUri;

                    if (uri == null) {
                        uri = data.getData();
                    }

                    try {
                        picturePath = getFilePathFromUri(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Fallback for when resolution fails: the URI's own path is tried as a plain
                    // file. For example, a path of /x/cropIMG_1.jpg is accepted only if that exact
                    // file exists and is a regular file.
                    if (TextUtils.isEmpty(picturePath) && uri != null) {
                        File destFile = new File(uri.getPath());

                        if (destFile.exists() && destFile.isFile()) {
                            picturePath = destFile.getPath();
                        }
                    }

                    if (!TextUtils.isEmpty(picturePath)) {
                        if (mListener != null) {
                            mListener.onSuccess(picturePath);
                        }
                    } else {
                        ToastUtil.showToast(mActivity, R.string.kits_cut_failure);
                        if (mListener != null) {
                            mListener.onFaild();
                        }
                    }
                } else {
                    // On a cancelled or failed crop, the scaled copy is removed, by path for file
                    // URIs or through the content resolver for content URIs. No listener callback
                    // happens on this branch.
                    if (mImgUri != null) {
                        if (TextUtils.equals(mImgUri.getScheme(), "file")) {
                            FileUtils.deleteFileAndFolder(mImgUri.getPath());
                        } else if (TextUtils.equals(mImgUri.getScheme(), "content")) {
                            mActivity.getContentResolver().delete(mImgUri, null, null);
                        }

                        JLog.d(mImgUri.getScheme());
                    }
                }
                break;
            // mImgUri is the file behind the camera's EXTRA_OUTPUT URI, created before launch,
            // because capture writes to that URI.
            case REQ_TAKE_PHOTO: //指向 startTakePhoto 和 startTakeVideo
                if (resultCode == Activity.RESULT_OK && mImgUri != null) {
                    // With cropping on, startPhotoZoom replaces mImgUri with the scaled copy's
                    // URI, so the captured original is no longer tracked.
                    if (mNeedZoom) {
                        startPhotoZoom(mImgUri);
                    } else {
                        String picturePath = null;

                        try {
                            picturePath = getFilePathFromUri(mImgUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (!TextUtils.isEmpty(picturePath)) {
                            if (mListener != null) {
                                mListener.onSuccess(picturePath);
                            }
                        } else {
                            // A capture that succeeded but cannot be resolved to a path is
                            // reported as onCancel, not onFaild, alongside the toast.
                            ToastUtil.showToast(mActivity, R.string.kits_take_photo_fail);

                            if (mListener != null) {
                                mListener.onCancel();
                            }
                        }
                    }
                } else {
                    if (mImgUri != null) {
                        if (TextUtils.equals(mImgUri.getScheme(), "file")) {
                            FileUtils.deleteFileAndFolder(mImgUri.getPath());
                        } else if (TextUtils.equals(mImgUri.getScheme(), "content")) {
                            mActivity.getContentResolver().delete(mImgUri, null, null);
                        }
                    }

                    // RESULT_OK with a null mImgUri only shows the toast; the listener gets no
                    // callback.
                    if (resultCode != Activity.RESULT_OK) {
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                    } else {
                        ToastUtil.showToast(mActivity, R.string.kits_take_photo_fail);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * True when a capture or crop URI is stored, meaning a result handler has a file to resolve.
     */
    public boolean isInitialUri() {
        return mImgUri != null;
    }

    /**
     * 从uri中取得文件路径
     */
    private String getFilePathFromUri(Uri uri) throws Exception {
        String path = null;

        if (uri != null) {
            File imageFile = new File(Environment.getExternalStorageDirectory() + uri.getPath());

            if (imageFile.exists()) {
                return imageFile.getPath();
            }
        } else {
            return path;
        }

        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery leaves the cursor for the activity to manage, so it is closed here only
        // below API level 14.
        Cursor cursor = mActivity.managedQuery(uri, proj, null, null, null);

        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(proj[0]);
            // If the cursor has no rows, or lacks the column, getString or getColumnIndexOrThrow
            // throws. Callers catch the exception and treat it as no path.
            cursor.moveToFirst();
            path = cursor.getString(column_index);

            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor.close();
            }
        } else {
            File destFile = new File(uri.getPath());

            if (destFile.exists()) {
                path = uri.getPath();
            }
        }

        return path;
    }

    /**
     * 缩放并裁切 USER_IMG_PX*USER_IMG_PX
     */
    public static final int USER_IMG_PX = 100;

    /**
     * The source is scaled into a sibling file named with a "crop" prefix, for example
     * /x/IMG_1.jpg becomes /x/cropIMG_1.jpg. The crop screen then reads and writes that same URI.
     * If the path lookup or scaling throws, the failure is reported to the listener and the crop
     * is not launched.
     */
    private void startPhotoZoom(Uri uri) {
        mImgUri = uri;

        String picturePath;
        try {
            picturePath = getFilePathFromUri(uri);

        } catch (Exception e) {
            e.printStackTrace();
            notifyZoomFailure();
            return ;
        }
        Uri outUri;
        try {

            // 将原图片缩小一下，以免oom
            // 源图片文件
            JLog.d( "original uri;" + picturePath);
            // A null picturePath makes this File constructor throw NullPointerException, which the
            // generic catch below turns into notifyZoomFailure.
            File fromFile = new File(picturePath);
            // 目标图片文件
            File destFile = new File(fromFile.getParentFile(), "crop" + fromFile.getName());

            // destFile is reassigned from the helper's return value, so whatever file the helper
            // reports is what gets cropped. A null return fails on getPath and is caught below.
            destFile = BitmapUtil.zipImageFileToFile(fromFile.getPath(), destFile.getPath(), 480, 640);

            picturePath = destFile.getPath();
            JLog.d( "new  uri:" + picturePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outUri = FileProvider.getUriForFile(mActivity,
                        mActivity.getApplicationContext().getPackageName() + ".provider", destFile);
                mImgUri=Uri.fromFile(destFile);
            } else {
                outUri =Uri.fromFile(destFile);
                mImgUri=outUri;
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            notifyZoomFailure();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            notifyZoomFailure();
            return;
        }
        // The same URI is both input and EXTRA_OUTPUT, so the crop overwrites the scaled copy in
        // place. The grant flags let the crop app read and write a content URI. With return-data
        // false, the result arrives in that file rather than in the intent, giving a 1:1 crop
        // sized USER_IMG_PX square.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(outUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", USER_IMG_PX);
        intent.putExtra("outputY", USER_IMG_PX);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        if (mStartForResultProxy!=null){
            mStartForResultProxy.startActivityForResult(intent, REQ_PHOTO_ZOOM);
        }else if (mFragment != null) {
            mFragment.startActivityForResult(intent, REQ_PHOTO_ZOOM);
        } else {
            mActivity.startActivityForResult(intent, REQ_PHOTO_ZOOM);
        }
    }

    /**
     * Shared failure report for the crop step: a toast plus onFaild, used whenever startPhotoZoom
     * gives up before launching.
     */
    private void notifyZoomFailure() {
        ToastUtil.showToast(mActivity, R.string.kits_cut_failure);
        if (mListener != null) {
            mListener.onFaild();
        }
    }

    //Android6.0运行时权限适配


    private void videoTask(){
        // Uses request code 102, the same code as cameraTask; the granted callback checks it
        // before starting. On denial, the boolean returned by the never-ask-again check decides
        // who reports failure: when false, onFaild fires at once; when true, it fires only from
        // the supplied dialog listener.
        TransferOriActivity.requestPermission(mActivity, "录像需要开打相机权限和存储权限", 102, new PermissionProxy() {
            @Override
            public String[] initPermissions() {
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }

            @Override
            public void onPermissionGranted(int requestCode) {
                if (requestCode == 102) {
                    startTakeVideo();
                }
            }

            @Override
            public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
                boolean isNeverAskAgain = TransferOriActivity.checkDeniedPermissionsNeverAskAgain(
                        mActivity, mActivity.getString(R.string.kits_camera_and_storage_ask_again),
                        R.string.kits_setting, R.string.kits_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mListener.onFaild();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, deniedPermissions);
                if (!isNeverAskAgain) {
                    mListener.onFaild();
                }
            }
        });
    }
    private void cameraTask(){
        // Same permission flow as videoTask, with the same code 102, but a grant starts a still
        // photo capture instead of a recording.
        TransferOriActivity.requestPermission(mActivity, "拍照需要开打相机权限和存储权限", 102, new PermissionProxy() {
            @Override
            public String[] initPermissions() {
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }

            @Override
            public void onPermissionGranted(int requestCode) {
                if (requestCode == 102) {
                    startTakePhoto();
                }
            }

            @Override
            public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
                boolean isNeverAskAgain = TransferOriActivity.checkDeniedPermissionsNeverAskAgain(
                        mActivity, mActivity.getString(R.string.kits_camera_and_storage_ask_again),
                        R.string.kits_setting, R.string.kits_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mListener.onFaild();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, deniedPermissions);
                if (!isNeverAskAgain) {
                    mListener.onFaild();
                }
            }
        });
    }
    private void storageTask(final boolean isVideo){
        // Requests only read access, under code 103. isVideo picks which gallery picker opens once
        // access is granted.
        TransferOriActivity.requestPermission(mActivity, "该功能需要打开存储权限", 103, new PermissionProxy() {
            @Override
            public String[] initPermissions() {
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            @Override
            public void onPermissionGranted(int requestCode) {
                if (requestCode == 103) {
                    if (isVideo) {
                        startPickVideo();
                    } else {
                        startPickPhoto();
                    }
                }
            }

            @Override
            public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
                boolean isNeverAskAgain = TransferOriActivity.checkDeniedPermissionsNeverAskAgain(
                        mActivity, mActivity.getString(R.string.kits_storage_ask_again),
                        R.string.kits_setting, R.string.kits_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mListener.onFaild();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, deniedPermissions);
                if (!isNeverAskAgain) {
                    mListener.onFaild();
                }
            }
        });
    }

    private void startTakeVideo() {
        // When storage is unavailable, a toast is shown and the listener receives no callback.
        if (DeviceUtils.checkSdCardEnable()) {
            Intent intent = null;

            // The output file is named with a timestamp in the external cache directory. The
            // camera gets a content URI for it; the file itself is read back when REQ_TAKE_PHOTO
            // returns.
            File video = new File(mActivity.getExternalCacheDir(), System.currentTimeMillis() + ".mp4");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mImgUri = FileProvider.getUriForFile(mActivity,
                        mActivity.getApplicationContext().getPackageName() + ".provider", video);
            } else {
                mImgUri = Uri.fromFile(video);
            }

            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra("camerasensortype", 2);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImgUri);
            mImgUri = Uri.fromFile(video);
            // 限制时长 seconds
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
            if (mStartForResultProxy!=null){
                mStartForResultProxy.startActivityForResult(intent, REQ_TAKE_PHOTO);
            }else if (mFragment != null) {
                mFragment.startActivityForResult(intent, REQ_TAKE_PHOTO);
            } else {
                mActivity.startActivityForResult(intent, REQ_TAKE_PHOTO);
            }
        } else {
            ToastUtil.showToast(mActivity, R.string.kits_no_default_camera);
        }
    }

    /**
     * 启动系统相机拍照，通过onActivityResult()回调
     */
    private void startTakePhoto() {
        if (DeviceUtils.checkSdCardEnable()) {
            Intent intent = null;
            // The file is named with the current time in milliseconds plus .jpg, in the external
            // cache directory; the same file backs both URIs set below.
            File photo = new File(mActivity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mImgUri = FileProvider.getUriForFile(mActivity,
                        mActivity.getApplicationContext().getPackageName() + ".provider", photo);
            } else {
                mImgUri = Uri.fromFile(photo);
            }

            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImgUri);
            mImgUri = Uri.fromFile(photo);
            if (mStartForResultProxy!=null){
                mStartForResultProxy.startActivityForResult(intent, REQ_TAKE_PHOTO);
            }else if (mFragment != null) {
                mFragment.startActivityForResult(intent, REQ_TAKE_PHOTO);
            } else {
                mActivity.startActivityForResult(intent, REQ_TAKE_PHOTO);
            }

        } else {
            ToastUtil.showToast(mActivity, R.string.kits_no_default_camera);
        }
    }

    /**
     * 启动系统相册，通过onActivityResult()回调
     */
    private void startPickVideo() {
        // The result comes back under REQ_CHOICE_PHOTO, the same branch as photos, so mNeedZoom
        // would also send a chosen video to the crop step.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        if (mStartForResultProxy!=null){
            mStartForResultProxy.startActivityForResult(intent, REQ_CHOICE_PHOTO);
        }else if (mFragment != null) {
            mFragment.startActivityForResult(intent, REQ_CHOICE_PHOTO);
        } else {
            mActivity.startActivityForResult(intent, REQ_CHOICE_PHOTO);
        }
    }

    /**
     * 启动系统相册，通过onActivityResult()回调
     */
    private void startPickPhoto() {
        // Opens the image gallery. The chosen item returns as intent data under REQ_CHOICE_PHOTO,
        // where it is resolved to a path or sent to cropping.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        if (mStartForResultProxy!=null){
            mStartForResultProxy.startActivityForResult(intent, REQ_CHOICE_PHOTO);
        }else if (mFragment != null) {
            mFragment.startActivityForResult(intent, REQ_CHOICE_PHOTO);
        } else {
            mActivity.startActivityForResult(intent, REQ_CHOICE_PHOTO);
        }
    }
}
