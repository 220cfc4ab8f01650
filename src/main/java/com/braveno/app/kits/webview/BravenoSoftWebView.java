/*
 * Sets up a WebView with JavaScript and DOM storage and installs its own WebViewClient and
 * WebChromeClient, which forward page events to listener fields the screen fills through the
 * setters. Navigations starting with the command scheme go to the Uri callback; load start,
 * finish, main-frame errors and titles go to the page status listener, progress to the progress
 * listener, and file choosers and permission requests to the file chooser listener. Each listener
 * is optional and is checked for null at the moment of the event.
 */
package com.braveno.app.kits.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braveno.app.kits.widget.Titlebar;

/**
 * The app's WebView. Page commands arrive as navigations to {@link #SCHEME} Uris, which go to the
 * {@link ShouldOverrideUrlLoadingCallBack} instead of being loaded; load progress, page state,
 * title and file choosers go to the listeners the screen sets.
 */
public class BravenoSoftWebView extends WebView {
    public static final String SCHEME = "braveno://";

    /** Set when the page lets the screen's back go through even though native back is off. */
    public boolean isOtherCanBack;

    private Titlebar mAttachedTitleBar;
    /**
     * While non-empty, page titles do not replace the title bar text.
     */
    private String mAttachedTitle;
    private FileChooserListener mFileChooserListener;
    private IWebViewPageLoadStatus mPageLoadStatus;
    private ShouldOverrideUrlLoadingCallBack mUrlLoadingCallBack;
    private WebViewLoadProgress mWebViewLoadProgress;

    public interface IWebViewPageLoadStatus {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onPageError();

        void onTitle(String title);
    }

    public interface ShouldOverrideUrlLoadingCallBack {
        void onCallfunction(String url);
    }

    public interface WebViewLoadProgress {
        void onProgressChanged(WebView view, int newProgress);
    }

    public BravenoSoftWebView(Context context) {
        super(context);
        init();
    }

    public BravenoSoftWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BravenoSoftWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor; a later setWebViewClient or setWebChromeClient on this view
     * replaces these clients and stops the forwarding to the listeners.
     */
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true consumes the navigation even when no callback is set, so a
                // command Uri never loads as a page.
                if (url != null && url.startsWith(SCHEME)) {
                    if (mUrlLoadingCallBack != null) {
                        mUrlLoadingCallBack.onCallfunction(url);
                    }
                    return true;
                }
                // False lets the WebView load every other url itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mPageLoadStatus != null) {
                    mPageLoadStatus.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mPageLoadStatus != null) {
                    mPageLoadStatus.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors count as a page error; a failing image or script inside
                // the page does not.
                if (request.isForMainFrame() && mPageLoadStatus != null) {
                    mPageLoadStatus.onPageError();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mWebViewLoadProgress != null) {
                    mWebViewLoadProgress.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // a title the screen set stays; otherwise the page's title shows
                if (mAttachedTitleBar != null && TextUtils.isEmpty(mAttachedTitle)) {
                    mAttachedTitleBar.setTitle(title);
                }
                if (mPageLoadStatus != null) {
                    mPageLoadStatus.onTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The listener's return value goes straight back to the WebView; returning true
                // promises that filePathCallback will be called later, once.
                if (mFileChooserListener != null) {
                    return mFileChooserListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                // With no listener the default is used, which returns false and shows no chooser.
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The default handling denies the request before the listener is told, and the
                // listener gets no reference to it.
                super.onPermissionRequest(request);
                if (mFileChooserListener != null) {
                    mFileChooserListener.onPermissionRequest();
                }
            }
        });
    }

    public void setAttachedTitleBar(Titlebar titleBar) {
        this.mAttachedTitleBar = titleBar;
    }

    /**
     * Pass null or "" to let page titles show in the attached title bar; a title such as "Pay"
     * stays for every page loaded.
     */
    public void setAttachedTitle(String title) {
        this.mAttachedTitle = title;
    }

    public void setFileChooserListener(FileChooserListener listener) {
        this.mFileChooserListener = listener;
    }

    public void setPageLoadStatus(IWebViewPageLoadStatus pageLoadStatus) {
        this.mPageLoadStatus = pageLoadStatus;
    }

    public void setUrlLoadingCallBack(ShouldOverrideUrlLoadingCallBack callBack) {
        this.mUrlLoadingCallBack = callBack;
    }

    public void setWebViewLoadProgress(WebViewLoadProgress loadProgress) {
        this.mWebViewLoadProgress = loadProgress;
    }
}
