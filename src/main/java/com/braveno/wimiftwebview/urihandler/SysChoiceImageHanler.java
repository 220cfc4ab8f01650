/*
 * Handles the "Sys.choiceImage" URI by opening an ImageChooser on the sending activity and
 * returning the chosen path through the callback. The camera, gallery and video query flags select
 * the chooser mode. The chooser starts activities through TransferActivity with this handler
 * registered as the result listener, so onActivityResult passes each result back to the chooser
 * held in mImageChooser, which then calls the PhotoChoiceListener. Success returns {"path": ...},
 * while failure and cancel return two distinct error codes.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.TransferActivity;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.util.ImageChooser;
import com.braveno.app.kits.widget.OnActivityResultListener;

import org.json.JSONObject;

public class SysChoiceImageHanler extends UriDispatcherHandler implements OnActivityResultListener {
    /**
     * Replaced on every request, so only the chooser from the latest request receives forwarded
     * activity results.
     */
    private ImageChooser mImageChooser;

    public SysChoiceImageHanler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "Sys.choiceImage";
    }

    @Override
    public void onReceiveUri(UriWraper uri, final UriResponseCallback result) {
        checkContext(uri);
        String choicePhotoType;
        // Each flag defaults to false when it is absent from the URI.
        boolean camera = (boolean) uri.getQueryParameter("camera", false);
        boolean gallery = (boolean) uri.getQueryParameter("gallery", false);
        boolean video = (boolean) uri.getQueryParameter("video", false);
        // video wins; otherwise camera/gallery alone pick the source, anything else shows the menu
        if (video) {
            choicePhotoType = ImageChooser.ChoicePhotoType.PICK_VIDEO.name();
        } else if (camera && !gallery) {
            choicePhotoType = ImageChooser.ChoicePhotoType.TAKE_PHOTO.name();
        } else if (!camera && gallery) {
            choicePhotoType = ImageChooser.ChoicePhotoType.PICK_PHOTO.name();
        } else {
            choicePhotoType = ImageChooser.ChoicePhotoType.CHOICE_MENU.name();
        }
        mImageChooser = new ImageChooser(uri.getSendSource(), new ImageChooserStartResult(uri.getSendSource()));
        // The mode passes through its enum name and back through ChoicePhotoType.from. The
        // listener methods run only after onActivityResult below forwards the picked result to
        // this chooser.
        mImageChooser.openChooserDialog(false, ImageChooser.ChoicePhotoType.from(choicePhotoType),
                new ImageChooser.PhotoChoiceListener() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject rsJson = new JSONObject();
                            rsJson.put("path", data);
                            result.onSuccess(rsJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaild() {
                        result.onFailed(new BaseException(BaseException.Kind.BUSINESS, "wallet-002", null));
                    }

                    @Override
                    public void onCancel() {
                        result.onFailed(new BaseException(BaseException.Kind.BUSINESS, "wallet-003", null));
                    }
                });
    }

    @Override
    public void onResponsed() {

    }

    /**
     * Lets the chooser launch its intents through TransferActivity, so their results come back to
     * this handler's onActivityResult instead of to the source activity.
     */
    class ImageChooserStartResult implements ImageChooser.StartForResultProxy {
        Activity sourceActicity;

        ImageChooserStartResult(Activity activity) {
            this.sourceActicity = activity;
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            TransferActivity.startActivityForResult(sourceActicity, intent, requestCode, SysChoiceImageHanler.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores any result that arrives before a request has created a chooser.
        if (mImageChooser != null){
            mImageChooser.onActivityResult(requestCode, resultCode, data);
        }

    }
}
