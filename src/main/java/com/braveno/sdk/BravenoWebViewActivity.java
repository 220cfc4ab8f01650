/*
 * Hosts a BravenoSoftWebView that loads the URL packed into intent extras by the static loadWeb
 * helpers, together with token, title, title-bar flag and JSON parameters. A caller's
 * UriResponseCallback travels through the static sTempCallback, so setUriResoponseCallback must
 * run before launch: initView moves it into the instance and clears the slot. The callback hears
 * of closing as onSuccess with action closeWebView from the back paths, or as onFailed from the
 * close button. Back handling picks between web history, an H5 back listener and closing, by flags
 * set in setTitleBarTitle; file choosers and activity results go first to the face-verify SDK.
 */
package com.braveno.sdk;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.WBH5FaceVerifySDK;
import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriCallback;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.core.modules.WebViewUriDispatcher;
import com.braveno.app.kits.webview.FileChooserListener;
import com.braveno.app.kits.webview.BravenoSoftWebView;
import com.braveno.app.kits.widget.OnActivityResultListener;
import com.braveno.sdk.urihandler.SetClientInfoHandler;
import com.braveno.sdk.utils.AlertUtil;
import com.braveno.sdk.utils.BitmapUtil;
import com.braveno.app.kits.widget.Titlebar;
import com.braveno.utils.log.JLog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承于{@link AppCompatActivity}.
 */
public class BravenoWebViewActivity extends AppCompatActivity implements FileChooserListener {

    public static final String IS_PUSH_CREATE_WEB_VIEW = "isPushCreateWebView";

    /**
     * A true value shows the title bar; initView reads false when the extra is absent, so the bar
     * is hidden by default.
     */
    public static final String HAS_TITLE_BAR = "hide_title_bar_key";
    public static final String TITLE = "title_key";
    public static final String URL_KEY = "url_key";
    public static final String JSON_PARAMS = "json_params";
    public static final String SAVE_PASSWORD = "save_password";
    public static final String TPF_TOKEN = "tpfToken";
    /**
     * Hand-off slot for the next activity instance: initView copies it into mUriResponseCallback
     * and clears it, so only the first activity created after it was set receives it.
     */
    private static UriResponseCallback sTempCallback;
    private static final String ERROR_URL = "file:///android_asset/error.html";

    private static final String TAG = BravenoWebViewActivity.class.getSimpleName();
    protected ProgressDialog mProgressDialog;

    /**
     * No HAS_TITLE_BAR extra is put here, so the title bar starts hidden.
     */
    public static void loadWeb(Context context, String url, String tpfToken) {
        context.startActivity(new Intent(context, BravenoWebViewActivity.class).putExtra(TITLE, "帮你还").putExtra(URL_KEY, url).putExtra(TPF_TOKEN, tpfToken));
    }

    /**
     * No TITLE extra here, so mTitle is null when the bar is shown.
     */
    public static void loadWeb(Context context, String url, String tpfToken, boolean hasTitlebar) {
        context.startActivity(new Intent(context, BravenoWebViewActivity.class).putExtra(URL_KEY, url).putExtra(TPF_TOKEN, tpfToken).putExtra(HAS_TITLE_BAR, hasTitlebar));
    }

    /**
     * jsonParams must be non-null, since toString() on null throws before the activity starts; the
     * receiver reads it back as a string under JSON_PARAMS.
     */
    public static void loadWeb(Context context, String url, String tpfToken, JSONObject jsonParams) {
        String jsonParamsStr = jsonParams.toString();
        context.startActivity(new Intent(context, BravenoWebViewActivity.class).putExtra(TITLE, "帮你还").putExtra(URL_KEY, url).putExtra(TPF_TOKEN, tpfToken).putExtra(JSON_PARAMS, jsonParamsStr));
    }

    public static void loadWeb(Context context, String url, String tpfToken, String title, boolean hasTitleBar, JSONObject jsonParams) {
        String jsonParamsStr = jsonParams.toString();
        context.startActivity(new Intent(context, BravenoWebViewActivity.class).putExtra(TITLE, title).putExtra(URL_KEY, url).putExtra(TPF_TOKEN, tpfToken).putExtra(HAS_TITLE_BAR, hasTitleBar).putExtra(JSON_PARAMS, jsonParamsStr));
    }

    /**
     * Synchronized on the class; it simply overwrites any pending callback, and passing null
     * clears the slot.
     */
    public static synchronized void setUriResoponseCallback(UriResponseCallback callback) {
        if (null != sTempCallback) {
            sTempCallback = null;
        }

        sTempCallback = callback;
    }

    /** 存放 onActivityResult 回调 */
    private final List<OnActivityResultListener> mOnActivityListeners = new LinkedList<>();


    private Titlebar mTitlebar;
    public static final String SDK_VERSION_KEY = "SDKVersion";
    public static final String FROM_SDK_KEY = "fromSDK";
    public static final String SDK_VERSION_CODE = "v1.1.0";
    private BravenoSoftWebView mMainWebview;
    private UriResponseCallback mUriResponseCallback;
    private String mTitle;
    private String mUrl;
    private String jsonParams;
    private String tpfToken;
    private boolean mHasTitleBar;
    /**
     * Both start true and are replaced by setTitleBarTitle; onKeyDown and mBackListener read them
     * to decide what back does.
     */
    private boolean mBackEnable = true;
    private boolean mHasBackBtn = true;


    /**
     * Set through setBackPressedListener; it takes back presses when mBackEnable is false, in
     * onKeyDown only when there is page history and a back button is shown.
     */
    private SetClientInfoHandler.BackPressedListener h5BackPressedListener;


    private boolean mHasSavePwd;
    /** 成功 1 */
    public static final String SUCCESS = "1";

    /** 失败 0 */
    public static final String FAIL = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//不显示系统的标题栏

        setContentView(R.layout.braveno_activity_webview);
        mTitlebar = (Titlebar) findViewById(R.id.web_view_title_bar);
        mMainWebview = (BravenoSoftWebView) findViewById(R.id.webview_main);

        AlertUtil.first_start_sdk = true;
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the web view is handed to the dispatcher again each time the
        // activity returns to the foreground.
        WebViewUriDispatcher.getInstance(this).addJsListener(mMainWebview);
    }


    @Override
    protected void onResume() {
        // The web view resumes before super.onResume here and pauses before super.onPause in
        // onPause.
        mMainWebview.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMainWebview.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onClick:  " + mBackEnable);
        Log.d(TAG, "onClick:  " + mMainWebview.canGoBack());
        // Page history wins; only when none is left is the callback told closeWebView and the
        // activity closed by super. mBackEnable is only logged here.
        if (mMainWebview.canGoBack()) {
            mMainWebview.goBack();
        } else {
            onCloseWebView(); // webview 回退直做关闭
            super.onBackPressed();
        }

    }

    /**
     * Sends {"action":"closeWebView"} once: the field is nulled after onSuccess, so later calls,
     * and the close button's onFailed, find no callback.
     */
    private void onCloseWebView() {
        if (mUriResponseCallback != null) {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("action", "closeWebView");
                mUriResponseCallback.onSuccess(jsonData);
                mUriResponseCallback = null;
            } catch (JSONException jsonError) {
                com.braveno.sdk.utils.Log.e(jsonError.getMessage());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with page history: with a back button and mBackEnable it goes back; with a back
        // button and mBackEnable false the H5 listener handles it; without a back button it goes
        // back. Back with no history notifies closeWebView and finishes. Every back key is
        // consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && mMainWebview.canGoBack()) {
            if (mHasBackBtn) {
                if (mBackEnable) {
                    mMainWebview.goBack();
                } else {
                    if (h5BackPressedListener == null) {
                        // With no H5 listener the callback, if any, is told closeWebView but
                        // finish is not called, so the activity stays open.
                        onCloseWebView(); // webview 回退直做关闭
                        return true;
                    } else {
                        h5BackPressedListener.onBackPressed();
                    }
                }
            } else {
                mMainWebview.goBack(); // goBack()表示返回WebView的上一页面
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCloseWebView(); // webview 回退直做关闭
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Only the most recently built dialog is kept in mProgressDialog, so dismissProgressDialog
     * closes just that one.
     */
    public ProgressDialog buildProgressDialog(String content) {
        mProgressDialog = AlertUtil.buildProgressDialog(this, content, true);
        return mProgressDialog;
    }

    /***
     * 显示常用Dialog
     * @param cancelAble 是否可取消
     */
    public ProgressDialog buildProgressDialog(boolean cancelAble) {
        mProgressDialog = AlertUtil.buildProgressDialog(this, cancelAble);
        return mProgressDialog;
    }


    public void dismissProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 简单的重新加载页面
     */
    public void onFresh() {

        // Repeats the end of initView: settings are reapplied before reloading mUrl, and the load
        // is reported to SensorsDataAutoTrackHelper.
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(mMainWebview, getApplicationContext());

        mMainWebview.loadUrl(mUrl);

        // 神策全埋点计数1
        SensorsDataAutoTrackHelper.loadUrl2(mMainWebview, mUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the face-verify SDK consumes the result, the listeners are neither called nor
        // removed and wait for the next result.
        if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)) {
            return;
        }
        // 回调通知
        Iterator<OnActivityResultListener> iterator = mOnActivityListeners
                .iterator();
        // Each listener is removed through the iterator before it runs, so it fires once, for the
        // first result after registering, whatever the requestCode; it must register again to hear
        // another.
        while (iterator.hasNext()) {
            OnActivityResultListener resultListener = iterator.next();
            iterator.remove();
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropped without a closeWebView notice, so a callback not already notified hears nothing
        // when the activity is destroyed.
        mUriResponseCallback = null;
    }


    /***
     * 添加一个监听
     * 使用这个监听之后必须在onActivityResult去执行回调
     *
     * @param listener
     */
    public void addOnActivityResultListener(OnActivityResultListener listener) {
        synchronized (mOnActivityListeners) {
            if (!mOnActivityListeners.contains(listener)) {
                mOnActivityListeners.add(listener);
            }
        }
    }

    /***
     * 移除监听
     *
     * @param listener
     */
    public void removeResultListener(OnActivityResultListener listener) {
        if (mOnActivityListeners.contains(listener)) {
            mOnActivityListeners.remove(listener);
        }
    }

    private void initView() {
        // Take-and-clear of the static slot; a callback registered after this point is kept for
        // the next instance.
        mUriResponseCallback = sTempCallback;
        sTempCallback = null;

        //取外部传进来的值,先暂时使用intent中参数传递这些变量 !!!
        Intent intent = getIntent();
        // Without extras every field keeps its default: null title and URL, title bar hidden, back
        // flags true.
        if (null != intent && null != intent.getExtras()) {
            mTitle = intent.getStringExtra(TITLE);
            mUrl = intent.getStringExtra(URL_KEY);
            mHasTitleBar = intent.getBooleanExtra(HAS_TITLE_BAR, false); // 不设置时显示标题栏
            // Password saving is on unless the caller passes SAVE_PASSWORD as false.
            mHasSavePwd = intent.getBooleanExtra(SAVE_PASSWORD, true);
            jsonParams = intent.getStringExtra(JSON_PARAMS);

            setTpfToken(intent.getStringExtra(TPF_TOKEN));
            setJsonParams(jsonParams);

            WebSettings webSettings = mMainWebview.getSettings();
            if (mHasSavePwd) {
                webSettings.setSavePassword(true);
            } else {
                webSettings.setSavePassword(false);
            }

        }

        // mHasBackBtn and mBackEnable still hold their true defaults here, so the back button is
        // shown and enabled.
        setTitleBarTitle(mTitle, mHasTitleBar, mHasBackBtn, mBackEnable);
        mTitlebar.setBackBtnClickListener(mBackListener);
        // The close button reports onFailed with a BUSINESS BaseException built from FROM_SDK_KEY
        // and "sdkWebviewExit", then finishes; unlike the back paths it does not null the
        // callback, which onDestroy clears later.
        mTitlebar.setRightBtn(getResources().getString(R.string.braveno_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mUriResponseCallback) {
                    mUriResponseCallback.onFailed(new BaseException(BaseException.Kind.BUSINESS, FROM_SDK_KEY, "sdkWebviewExit"));
                }

                BravenoWebViewActivity.this.finish();

                //神策全埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });


        mMainWebview.setFileChooserListener(this);

        // Settings go on before loadUrl so the first load already uses them.
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(mMainWebview, getApplicationContext());

        mMainWebview.loadUrl(mUrl);

        // 神策全埋点计数3
        SensorsDataAutoTrackHelper.loadUrl2(mMainWebview, mUrl);
    }


    /**
     * With mBackEnable true, title bar back runs the same path as system back through
     * onBackPressed; otherwise the H5 back listener handles it alone.
     */
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick:  " + mBackEnable);
            Log.d(TAG, "onClick:  " + mBackEnable);
            if (mBackEnable) {
                onBackPressed();
            } else {
                h5BackPressedListener.onBackPressed();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    // 设置TitleBar的样式 -> true显示标题栏,否则隐藏
    public void setTitleBarTitle(String title, boolean hasTitleBar, boolean hasBackBtn, boolean backEnable) {
        mTitlebar.setTitle(title);
        mTitlebar.setVisible(hasTitleBar);
        // 0 and 4 are the values of View.VISIBLE and View.INVISIBLE, so a hidden back button keeps
        // its space.
        mTitlebar.setBackBtnVisibility(hasBackBtn ? 0 : 4);
        mHasBackBtn = hasBackBtn;
        mBackEnable = backEnable;
    }


    public void setBackPressedListener(SetClientInfoHandler.BackPressedListener listener) {
        h5BackPressedListener = listener;
    }

    /**
     * A malformed URL falls back to the host of a fixed default address; getDefaultHost returns
     * null only if that constant fails to parse.
     */
    private String getHost(String url) {
        try {
            URL tUrl = new URL(url);
            return tUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return getDefaultHost();
        }
    }

    private String getDefaultHost() {
        try {
            URL tUrl = new URL("https://www.baidu.com");
            return tUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    public String getTpfToken() {
        return tpfToken;
    }

    public void setTpfToken(String tpfToken) {
        this.tpfToken = tpfToken;
    }


    public static synchronized void removeCookie(Application application) {
        // 先创建 WebView 以确保 CookieManager 可用
        new WebView(application);
        CookieManager cookieManager = CookieManager.getInstance();
        // API 21 and up removes session cookies asynchronously and logs the outcome; older
        // versions use the synchronous call. Persistent cookies are left in both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    JLog.d("webview cookie Removed:" + aBoolean);
                }
            });
        } else {
            cookieManager.removeSessionCookie();
        }
    }

    @Override
    public void onPermissionRequest() {

    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The face-verify SDK gets first claim; when it takes the request, answering the WebView's
        // callback is left to it.
        if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, this, fileChooserParams)) {
            return true;
        }

        String uri = "braveno://Sys.choiceImage?video=" + fileChooserParams.getAcceptTypes()[0].contains("video");
        UriWraper wraper = UriWraper.from(uri,this);
        UriDispatcher.dispatcher(wraper, new UriCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // The picked path goes through BitmapUtil.zipImageFileToFile, and the
                    // resulting file's Uri is returned as a one-element array; any exception
                    // answers an empty array instead.
                    String path = result.optString("path");
                    File theFile = new File(path);
                    File file = BitmapUtil.zipImageFileToFile(theFile, 480, 640);
                    Uri result1 = Uri.fromFile(file);
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(new Uri[]{result1});
                    }else{
                        JLog.e("valueCallback is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(new Uri[]{});
                    }
                }


            }

            @Override
            public void onFailed(BaseException e) {
                // A dispatcher failure answers an empty array, the same result as an exception on
                // the success path.
                filePathCallback.onReceiveValue(new Uri[]{});
            }
        });

        // Returning true tells the WebView that this activity will call filePathCallback itself.
        return true;
    }
}
