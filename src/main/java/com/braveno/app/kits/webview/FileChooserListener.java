package com.braveno.app.kits.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The screen hosting a {@link BravenoSoftWebView} answers the page's file choosers and permission
 * requests.
 */
public interface FileChooserListener {

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                              WebChromeClient.FileChooserParams fileChooserParams);

    void onPermissionRequest();
}
