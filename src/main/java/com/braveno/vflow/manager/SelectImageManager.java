/*
 * Opens an image chooser dialog from a given activity and passes its single outcome (a file path,
 * a failure or a cancel) to a listener kept in a field. showSelectImgDialog builds the chooser
 * with a proxy that launches through TransferActivity and names this manager as the result
 * receiver. Results therefore come back through onActivityResult and are forwarded to whichever
 * chooser is current. The one process-wide instance holds one current chooser and one listener, so
 * a newer dialog replaces both.
 */
package com.braveno.vflow.manager;

import android.app.Activity;
import android.content.Intent;

import com.braveno.app.kits.core.modules.TransferActivity;
import com.braveno.app.kits.util.ImageChooser;
import com.braveno.app.kits.widget.OnActivityResultListener;
import com.braveno.vflow.bean.User;

public class SelectImageManager implements OnActivityResultListener {
    private ImageChooser mImageChooser;
    private SelectPhotoListener mSelectPhotoListener;


    private static SelectImageManager instance;

    /**
     * Lazy creation with a null check both outside and inside a lock on User.class, so concurrent
     * first callers end up sharing one instance.
     */
    public static SelectImageManager getInstance() {
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new SelectImageManager();
                }
            }
        }
        return instance;
    }

    public void showSelectImgDialog(Activity activity, final SelectPhotoListener selectPhotoListener) {
        mSelectPhotoListener = selectPhotoListener;
        final ImageChooser chooser = new ImageChooser(activity, new ImageChooserStartResult(activity));
        mImageChooser = chooser;
        mImageChooser.openChooserDialog(false, ImageChooser.ChoicePhotoType.from(ImageChooser.ChoicePhotoType.CHOICE_MENU.name()),
                new ImageChooser.PhotoChoiceListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        releaseChooser(chooser);
                        // Notifies the listener stored in the field, not the parameter, so
                        // setSelectPhotoListener or a later showSelectImgDialog changes who
                        // receives this result.
                        mSelectPhotoListener.onSuccess(filePath);
                    }

                    @Override
                    public void onFaild() {
                        releaseChooser(chooser);
                        mSelectPhotoListener.onFaild();
                    }

                    @Override
                    public void onCancel() {
                        releaseChooser(chooser);
                        mSelectPhotoListener.onCancel();
                    }
                });

    }

    private void releaseChooser(ImageChooser chooser) {
        // Clears the field only when the finishing chooser is still the current one, so a callback
        // from an older chooser leaves a newer one in place for onActivityResult.
        if (mImageChooser == chooser) {
            mImageChooser = null;
        }
    }

    public void setSelectPhotoListener(SelectPhotoListener selectPhotoListener) {
        this.mSelectPhotoListener = selectPhotoListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while no chooser is current are dropped.
        if (mImageChooser != null)
            mImageChooser.onActivityResult(requestCode, resultCode, data);
    }


    class ImageChooserStartResult implements ImageChooser.StartForResultProxy {
        Activity sourceActicity;

        ImageChooserStartResult(Activity activity) {
            sourceActicity = activity;
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            TransferActivity.startActivityForResult(sourceActicity, intent,
                    requestCode, SelectImageManager.this);
        }
    }

    public interface SelectPhotoListener {
        void onSuccess(String filePath);

        void onCancel();

        void onFaild();
    }
}
