/*
 * Drives the chooser's take-photo path end to end: the sheet's button starts TransferOriActivity
 * and then TransferActivity from the screen, and TransferActivity asks for an image capture. The
 * test plays the camera by writing three bytes to the capture's output and returning RESULT_OK. It
 * then checks that the listener got exactly one path, to a three-byte file, and that the camera
 * screen finishes.
 */
package com.braveno.app.kits.util;

import static com.braveno.vflow.activity.AddressJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.braveno.app.kits.R;
import com.braveno.app.kits.core.modules.TransferActivity;
import com.braveno.app.kits.core.modules.TransferOriActivity;
import com.braveno.vflow.manager.SelectImageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageChooserCameraTest {

    /**
     * Takes the next started intent, checks its target class and builds that screen from it so its
     * extras carry over; each call uses up one intent, so calls must follow the order of starts.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aPhotoTakenWithTheCameraComesBackAsItsFilePath() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Storage is mounted and both permissions granted, so neither stops the camera path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cancel and failure are recorded as markers too, so a size of 1 proves exactly one
        // callback fired.
        List<String> picked = new ArrayList<>();
        SelectImageManager.getInstance().showSelectImgDialog(screen, new SelectImageManager.SelectPhotoListener() {
            @Override
            public void onSuccess(String filePath) {
                picked.add(filePath);
            }

            @Override
            public void onCancel() {
                picked.add("cancel");
            }

            @Override
            public void onFaild() {
                picked.add("failed");
            }
        });
        // The newest dialog is the chooser sheet; its button is found by its label text.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(sheet, screen.getString(R.string.kits_take_photo)).performClick();
        next(screen, TransferOriActivity.class);
        TransferActivity camera = next(screen, TransferActivity.class);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // the camera writes its picture to the output it was handed
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a Uri, so it is opened through the content resolver, as a camera would
        // write it.
        new FileOutputStream(screen.getContentResolver().openFileDescriptor(output, "w").getFileDescriptor())
                .write(new byte[] {1, 2, 3});
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);

        assertEquals(1, picked.size());
        // A length of 3 ties the returned path to the very file the camera wrote.
        assertEquals(3, new File(picked.get(0)).length());
        assertTrue(camera.isFinishing());
    }
}
