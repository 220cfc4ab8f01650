/*
 * Hosts a web page inside a fragment: the URL and name come from the arguments set by newInstance,
 * and onResume runs initWebView, which loads the page when needed and wires progress, page-status,
 * URL-interception and file-chooser callbacks on the BravenoSoftWebView. Intercepted URLs are
 * split into a command host and a params value and passed to WebViewUriDispatcher. Reloading is
 * driven by shared flags: needLoad and isError request a load on the next initWebView,
 * isSelectFile makes the call after a file choice return early, and mIsLoadingFinish gates back
 * navigation. EventBus messages handled on the main thread reload the page or request a refresh,
 * and titleBarSet supplies the callback and flag that decide how back presses are handled.
 */
package com.braveno.vflow.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriCallback;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.core.modules.WebViewUriDispatcher;
import com.braveno.app.kits.webview.FileChooserListener;
import com.braveno.app.kits.webview.BravenoSoftWebView;
import com.braveno.sdk.utils.StringUtil;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.NetworkUtil;
import com.braveno.utils.UrlUtil;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.BuildConfig;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.view.ToastMaker;
import com.braveno.wimiftwebview.IWebViewBackAble;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleFragment extends BaseFragment implements IWebViewBackAble, FileChooserListener {

    private final static String TAG = CircleFragment.class.getSimpleName();

    TextView mTextTitle;
    ImageView mBack;
    BravenoSoftWebView mMainWebview;
    ProgressBar mProgressBar;
    TextView mFinish;
    View mTitlebar;
    private String mUrl;
    private String mName;
    /**
     * Together with mTitle, lets titleBarSet keep only the first non-empty title received while
     * the fragment is resumed.
     */
    private boolean isFirst = true;
    private String mTitle;
    /**
     * Set when the file chooser opens; the next initWebView clears it and returns before loading
     * or wiring anything, so the page is not reloaded around a file selection.
     */
    private boolean isSelectFile = false;
    /**
     * Starts true so the first initWebView loads the page; cleared when progress reaches 100 while
     * resumed and not hidden, and set again by a refresh_webview event that arrives while the
     * fragment is not resumed.
     */
    private boolean needLoad = true;
    /**
     * Set by onPageError; forces a load on the next initWebView and is cleared there before
     * loading.
     */
    private boolean isError = false;
    private UriResponseCallback mResponseCallback;
    /**
     * True only after an http or https page has finished and before the next one starts; onGoBack
     * navigates back only while it is true, so back presses during a load do nothing.
     */
    private boolean mIsLoadingFinish = false;
    /**
     * When false, onGoBack reports the press to mResponseCallback as {"id":0} instead of
     * navigating the web view.
     */
    private boolean mBackEnable = true;

    /**
     * Stores url and name as arguments, where initWebView reads them on each call that gets past
     * its early returns.
     */
    public static CircleFragment newInstance(String url, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", name);
        CircleFragment circleFragment = new CircleFragment();
        circleFragment.setArguments(bundle);
        return circleFragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initView(View rootView) {
        mTitlebar = rootView.findViewById(R.id.layout_top);
        mTextTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mFinish = (TextView) rootView.findViewById(R.id.finish);
        mBack = (ImageView) rootView.findViewById(R.id.circle_back);
        mMainWebview = (BravenoSoftWebView) rootView.findViewById(R.id.webview);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);

        // The back button runs onGoBack and the finish button reloads the configured URL; each
        // click is also reported to the Sensors Data tracker.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGoBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWebView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Registration here pairs with unregistration in onDestroy; events arrive in
        // onEventMainThread.
        EventBusHelper.register(this);
    }

    private void initWebView() {

        // In release builds an active VPN or Wi-Fi proxy shows a toast and stops here, so the page
        // is neither loaded nor wired.
        if (!BuildConfig.DEBUG && (NetworkUtil.checkVPN(mContext) || NetworkUtil.isWifiProxy(mContext))) {
            ToastMaker.show("请关闭网络代理");
            return;
        }

        if (isSelectFile) {
            isSelectFile = false;
            return;
        }
        // Arguments are read again on each call, so mUrl and mName follow the values given to
        // newInstance.
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
            mName = getArguments().getString("name");
            mMainWebview.getSettings().setSavePassword(true);
            JLog.d(mUrl);
        }
        // Loads only on first use, after a page error, or after a refresh request that arrived
        // while not resumed; otherwise the current page is kept across resumes.
        if (needLoad || isError) {
            isError = false;
            loadWebView();
        }
        // Links the page opens are routed to dispatcherUrl as app commands.
        mMainWebview.setUrlLoadingCallBack(new BravenoSoftWebView.ShouldOverrideUrlLoadingCallBack() {
            @Override
            public void onCallfunction(String message) {
                dispatcherUrl(message);
            }
        });
        mMainWebview.setWebViewLoadProgress(new BravenoSoftWebView.WebViewLoadProgress() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // At 100 the bar hides and needLoad is cleared only if the fragment is resumed and
                // not hidden, so a load that finishes in the background is repeated on the next
                // resume; below 100 the bar is shown and set to the progress value.
                if (progress == 100) {
                    if (isResumed() && !isHidden()) {
                        needLoad = false;
                    }
                    JLog.d(TAG, "onProgressChanged");
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (mProgressBar.getVisibility() != View.VISIBLE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(progress);
                }
            }
        });
        registerForContextMenu(mMainWebview);
        WebViewUriDispatcher.getInstance(getActivity()).addJsListener(mMainWebview);
        mMainWebview.setPageLoadStatus(new BravenoSoftWebView.IWebViewPageLoadStatus() {
            @Override
            public void onPageFinished(String url) {
                // Only http and https URLs move the flag, so content from loadData or other
                // schemes leaves it unchanged.
                if (!StringUtil.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    mIsLoadingFinish = true;
                }

            }

            @Override
            public void onPageStarted(String url) {
                JLog.e("onPageStarted");
                if (!StringUtil.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    mIsLoadingFinish = false;
                }
            }

            @Override
            public void onPageError() {
                isError = true;
            }

            @Override
            public void onTitle(String title) {
                if (mTextTitle != null) {
                    mTextTitle.setText(title);
                }
            }
        });
        mMainWebview.setFileChooserListener(this);

    }

    /**
     * @param url  链接
     * @param key  需要替换的参数
     * @param newv 参数对应的值
     */
    public static String replace(String url, String key, String newv) {

        // Returns the input unchanged for an empty url or key. Otherwise every match of key=value
        // up to the next & is replaced with key=newv, with key used as a regex pattern; for key id
        // and newv 9, a?id=1&b=2 becomes a?id=9&b=2.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String s = "(" + key + "=[^&]*)";
        Pattern p = Pattern.compile(s);
        Matcher m = p.matcher(url);
        url = m.replaceAll(key + "=" + newv);

        return url;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume goes through initWebView, which decides from isSelectFile, needLoad and
        // isError whether to load again.
        initWebView();

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    protected void initData() {

    }

    /**
     * new URL(mUrl) only validates. For a valid URL the name is appended as an encoded title
     * parameter, with & when UrlUtil.checkUrl accepts the URL and ? otherwise, so the name My
     * Circle gives title=My%20Circle; a malformed value, such as raw markup, is rendered directly
     * with loadData as UTF-8 HTML. Each load is mirrored to the Sensors Data tracker.
     */
    private void loadWebView() {
        try {
            new URL(mUrl);
            if (mMainWebview != null) {
                String loadUrl;
                if (UrlUtil.checkUrl(mUrl)) {
                    loadUrl = mUrl + "&title=" + Uri.encode(mName);
                } else {
                    loadUrl = mUrl + "?title=" + Uri.encode(mName);
                }
                mMainWebview.loadUrl(loadUrl);
                SensorsDataAutoTrackHelper.loadUrl2(mMainWebview, loadUrl);
            } else {
                JLog.e("mMainWebView is null");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (mMainWebview != null) {
                mMainWebview.loadData(mUrl, "text/html; charset=UTF-8", null);
                SensorsDataAutoTrackHelper.loadData2(mMainWebview, mUrl, "text/html; charset=UTF-8", null);
            } else {
                JLog.e("mMainWebView is null!");
            }
        }
    }

    @Override
    public void onGoBack() {
        if (!mBackEnable) {
            if (mResponseCallback != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mResponseCallback.onSuccess(jsonObject);
            }
        } else {
            if (mMainWebview.canGoBack() && mIsLoadingFinish) {
                mMainWebview.goBack();
            }
        }
    }

    @Override
    protected ViewModel initViewModel() {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * The host of the intercepted URL is the command and everything after params= is the parameter
     * text; RemindWebViewActivity.readParams combines them into JSON for WebViewUriDispatcher, and
     * a JSON failure is printed and the command dropped.
     */
    private void dispatcherUrl(String url) {
        try {
            Uri receiveUrL = Uri.parse(url);
            String cmd = receiveUrL.getHost();
            String params = getOneParameter(url, "params");
            JLog.d("ht-url-require", "::cmd::" + cmd + "::params::" + params);
            JSONObject json = RemindWebViewActivity.readParams(receiveUrL, params);
            WebViewUriDispatcher.getInstance(getActivity()).dispatcher(cmd, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取参数值
     *
     * @param sourceUrl 请求的地址
     * @param keyWord   要参数的key
     * @return value 参数的值
     */
    public static String getOneParameter(String sourceUrl, String keyWord) {
        String retValue = "";
        try {
            String url = sourceUrl;
            if (url.contains("%")) {
                url = URLDecoder.decode(url, "utf-8");
            }

            if (url.contains(keyWord + "=")) {
                retValue = url.substring(url.indexOf(keyWord + "=") + keyWord.length() + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // update_fragment and logout_success reload the current page; refresh_webview reruns
        // initWebView at once when resumed, or else sets needLoad so the next resume loads. Other
        // codes are ignored.
        switch (event.getCode()) {
            case "update_fragment":
                mMainWebview.reload();
                break;
            case "refresh_webview":
                if (mMainWebview != null && isResumed()) {
                    initWebView();
                } else {
                    needLoad = true;
                }
                break;
            case "logout_success":
                mMainWebview.reload();
                break;
        }
    }


    /**
     * Stores the callback used by onGoBack; backEnable changes only when its key is present. The
     * title is kept only the first time a non-empty one arrives while resumed.
     */
    public void titleBarSet(UriResponseCallback responseCallback, JSONObject data) {
        mResponseCallback = responseCallback;
        String s = "";
        if (data.has("title")) {
            s = data.optString("title");
        }
        if (data.has("backEnable")) {
            mBackEnable = data.optBoolean("backEnable");
        }
        if (isFirst && !StringUtil.isEmpty(s) && isResumed()) {
            mTitle = s;
            isFirst = false;
        }

    }


    @Override
    public boolean onShowFileChooser(WebView mWebView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        // Sets isSelectFile so the next initWebView returns early, then asks the Sys.choiceImage
        // route for a file, with video=true when the first accepted type mentions video. The
        // picked path reaches the WebView callback as a file Uri, a failure passes null so the
        // request ends without a file, and returning true tells the WebView the chooser is
        // handled.
        isSelectFile = true;
        UriWraper uri = UriWraper.from("braveno://Sys.choiceImage?video=" + fileChooserParams.getAcceptTypes()[0].contains("video"), getActivity());
        UriDispatcher.dispatcher(uri, new UriCallback() {

            @Override
            public void onSuccess(JSONObject data) {
                String path = data.optString("path");
                JLog.e("==============path" + path);
                Uri uri = Uri.fromFile(new File(path));
                if (null != filePathCallback) {
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    JLog.e("valueCallback is null");
                }
            }

            @Override
            public void onFailed(BaseException e) {
                filePathCallback.onReceiveValue(null);
            }
        });
        return true;
    }

    @Override
    public void onPermissionRequest() {

    }

    /**
     * While the web view has history, back goes to onGoBack, which may still do nothing during a
     * load; otherwise a second press judged quick by DoubleClickUtils.isFastDoubleClick(3000)
     * moves the task to the background instead of finishing it, and a first press shows a toast
     * asking to press again.
     */
    public void onBackPressed() {
        if (mMainWebview != null) {
            if (mMainWebview.canGoBack()) {
                onGoBack();
            } else {
                if (DoubleClickUtils.isFastDoubleClick(3000)) {
                    //home
                    getActivity().moveTaskToBack(true);
                } else {
                    ToastMaker.show("再按一次退出本程序");
                }
            }
        }
    }


}
