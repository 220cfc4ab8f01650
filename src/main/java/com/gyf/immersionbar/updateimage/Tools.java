package com.gyf.immersionbar.updateimage;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.braveno.vflow.R;
import com.braveno.vflow.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking pictures from the gallery, the permissions it needs, and the full-screen picture viewer.
 */
public class Tools {

    /**
     * Opens the gallery for up to maxCount pictures (the camera too). The picked pictures come
     * back to the activity's onActivityResult with {@link PictureConfig#CHOOSE_REQUEST}; from
     * Android Q on, each carries a readable copy as its Android Q path.
     */
    public static void galleryPictures(Activity activity, int maxCount) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(maxCount)
                .isCamera(true)
                .isAndroidQTransform(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** Asks for the camera and storage permissions the gallery needs. */
    public static void requestPermissions(FragmentActivity activity, final PermissionsInterFace permissionsInterFace) {
        PermissionUtils.getCameraPermission(activity, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess() {
                permissionsInterFace.hasPermission();
            }

            @Override
            public void onFailed() {
                permissionsInterFace.noPermission();
            }
        });
    }

    /** Shows the pictures full screen, starting at the given position. The context must be an activity. */
    public static void startPhotoViewActivity(Context context, ArrayList<String> urls, int position) {
        List<LocalMedia> medias = new ArrayList<>();
        for (String url : urls) {
            LocalMedia media = new LocalMedia();
            media.setPath(url);
            medias.add(media);
        }
        PictureSelector.create((Activity) context)
                .themeStyle(R.style.picture_default_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, medias);
    }

    public interface PermissionsInterFace {
        void hasPermission();

        void noPermission();
    }
}
