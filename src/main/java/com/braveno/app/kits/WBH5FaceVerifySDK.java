package com.braveno.app.kits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for the H5 face verification service, whose engine this build does not have. It
 * prepares the WebView as the verify pages need, and refuses every verification: a page's request
 * to record the face video gets no file, so the page reports the check as failed. Other file
 * choosers are left to the screen.
 */
public class WBH5FaceVerifySDK {
    private static final WBH5FaceVerifySDK INSTANCE = new WBH5FaceVerifySDK();

    private WBH5FaceVerifySDK() {
    }

    public static WBH5FaceVerifySDK getInstance() {
        return INSTANCE;
    }

    public void setWebViewSettings(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * @return true when the chooser was the face video recording, which is answered with no file
     */
    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                       Activity activity, WebChromeClient.FileChooserParams fileChooserParams) {
        if (!fileChooserParams.isCaptureEnabled()) {
            return false;
        }
        for (String type : fileChooserParams.getAcceptTypes()) {
            if (type != null && type.startsWith("video")) {
                filePathCallback.onReceiveValue(null);
                return true;
            }
        }
        return false;
    }

    /**
     * @return true when the result belongs to a recording started here; none is ever started
     */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
