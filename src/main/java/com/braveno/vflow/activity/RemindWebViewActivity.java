/*
 * Hosts a WebView page opened through the static loadWeb overloads, which put the url, title,
 * token and flag extras into an intent started as a new task. onCreate wires the title bar,
 * progress bar and url-override hook, then initView reads those extras and loadWebView loads the
 * url. Links the page routes to the app are split by dispatcherUrl into a command host and JSON
 * params for WebViewUriDispatcher, while page script reshapes the title bar, back handling and
 * extra menu through the two titleBarSet methods and closes the page through onCloseWebView. One
 * pending response callback is shared through the static sTempCallback: setUriResoponseCallback
 * must run before the activity is created, because initView moves it into the instance and clears
 * the static slot. On the card-info page, the first back or close press may show a marketing
 * dialog instead of leaving.
 */
package com.braveno.vflow.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriCallback;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.core.modules.WebViewUriDispatcher;
import com.braveno.app.kits.webview.FileChooserListener;
import com.braveno.app.kits.webview.BravenoSoftWebView;
import com.braveno.app.kits.widget.Titlebar;
import com.braveno.sdk.listener.ITitleBarSet;
import com.braveno.utils.ListUtils;
import com.braveno.utils.log.JLog;
import com.braveno.utils.manager.TopActivityManager;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MarketingBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.constant.C;
import com.braveno.vflow.dialog.PermissionRemindDialog;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.wimiftwebview.ICloseWebViewAble;
import com.braveno.wimiftwebview.IWebViewBackAble;
import com.braveno.wimiftwebview.WebViewImageDownloadListener;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindWebViewActivity extends AppCompatActivity implements ICloseWebViewAble,
        IWebViewBackAble, ITitleBarSet, UriCallback, FileChooserListener {
    
    /**
     * Intent extra keys written by loadWeb and read back in initView.
     */
    public static final String URL = "url_key";
    public static final String TITLE = "title_key";
    public static final String TOKEN = "token_key";
    public static final String HAS_TITLE_BAR = "hide_title_bar_key";
    public static final String SAVE_PASSWORD = "save_password";
    public static final String SYNC_COOKIE = "sync_cookie";

    /**
     * Items in this group are handled locally in onOptionsItemSelected; items in any other group
     * are forwarded to the page's menu callback.
     */
    private static final int MENU_GROUP_ID_SYSTEM = -1;
    /**
     * Group holding page-supplied items; onPrepareOptionsMenu removes and re-adds the whole group
     * so it mirrors mAttachMenu.
     */
    private static final int MENU_GROUP_ID_ATTACH = 1;
    /**
     * Id of a close item: when it is found in the menu it is collapsed behind the page items, and
     * selecting it finishes the activity.
     */
    private static final int ITEM_ID_CLOSE = -999;

    protected ImmersionBar bar;
    private Titlebar mTitlebar;
    private String mTitle;
    private String mToken;
    private String mUrl;
    private boolean mHasTitleBar;
    private int mHideTabBar = 0;

    private boolean mHasSavePwd;
    private boolean mSyncCookie = true;
    /**
     * When false, back presses are reported to the page with mBackClickId instead of navigating;
     * changed only by titleBarSet.
     */
    private boolean mIsBackEnable = true;
    /**
     * Sent as "id" in the back-press JSON; stays -1 until the page supplies a backID while
     * disabling back.
     */
    private int mBackClickId = -1;
    /**
     * Page-supplied menu items keyed by id in insertion order; a duplicate id keeps its first
     * position but takes the last title, since LinkedHashMap keeps order on re-put.
     */
    private final LinkedHashMap<Integer, String> mAttachMenu = new LinkedHashMap<Integer, String>();
    /**
     * Taken from sTempCallback in initView and answered at most once, by onCloseWebView, which
     * then clears it.
     */
    private UriResponseCallback mUriResponseCallback;
    /**
     * Set by the latest titleBarSet call; receives menu clicks as {"menuClicked": id} and blocked
     * back presses as {"id": backId}.
     */
    private UriResponseCallback mMenuClickResponseCallbak;
    private BravenoSoftWebView mMainWebview;
    private ProgressBar mProgressBar;
    /**
     * Gates the marketing dialog on the card-info page; it is cleared on the first back or close
     * there even when no dialog is shown, so the check runs once per instance.
     */
    private boolean isFirst = true;

    private boolean isCompatShow = true;
    /**
     * dark mode -> dark font
     */
    private boolean mIsDarkFont = true;
    /**
     * status bar color
     */
    private String mCompatColor = "#6048F3";

    /**
     * the temporary response Callback
     */
    private static UriResponseCallback sTempCallback;


    /**
     * Opens the given url in this activity, started as a new task.
     */
    public synchronized static void loadWeb(Context ctx, String url,
                                            String token, String title, boolean hasTitle,
                                            boolean hasSavePWD, ConcurrentHashMap params, boolean isSyncCookie){
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application context,
        // start this screen.
        ctx.startActivity(new Intent(ctx, RemindWebViewActivity.class)
                .putExtra(TITLE, title)
                .putExtra(URL, url)
                .putExtra(TOKEN, token)
                .putExtra(HAS_TITLE_BAR, hasTitle)
                .putExtra(SAVE_PASSWORD, hasSavePWD)
                .putExtra(SYNC_COOKIE, isSyncCookie)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }


    /**
     * Each shorter overload fills one default and delegates: sync cookie true, then params null,
     * then save-password false, then title bar false, then title null.
     */
    public static void loadWeb(Context ctx, String url,
                               String token, String title, boolean hasTitle,
                               boolean hasSavePWD, ConcurrentHashMap params){
        loadWeb(ctx, url, token, title, hasTitle, hasSavePWD, params, true);
    }

    public static void loadWeb(Context ctx, String url,
                               String token, String title, boolean hasTitle,
                               boolean hasSavePWD){
        loadWeb(ctx, url, token, title, hasTitle, hasSavePWD, null);
    }

    public static void loadWeb(Context ctx, String url,
                               String token, String title, boolean hasTitle){
        loadWeb(ctx, url, token, title, hasTitle, false);
    }

    /**
     * Unlike the other short overloads, this one keeps the caller's title-bar flag but passes a
     * null title.
     */
    public static void loadWeb(Context ctx, String url,
                               String token,boolean hasTitle){
        loadWeb(ctx, url, token, null, hasTitle, false);
    }
    
    public static void loadWeb(Context ctx, String url,
                               String token, String title){
        loadWeb(ctx, url, token, title, false);
    }

    public static void loadWeb(Context ctx, String url,
                               String token){
        loadWeb(ctx, url, token, null);
    }

    /**
     * set urlResponseCallbak method
     * @param c -> the callback instance
     */
    public static synchronized void setUriResoponseCallback(UriResponseCallback c){
        // Overwrites any earlier pending callback, so only the most recent one reaches the next
        // activity created.
        if(sTempCallback != null)
            sTempCallback = null;
        sTempCallback = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android rejects the request.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_activity_iboxpay_web_view);

        mMainWebview = findViewById(R.id.webview);
        mTitlebar = findViewById(R.id.titlebar);
        mTitlebar.setCloseListener(new Titlebar.ICloseListener() {
            @Override
            public void onClose() {
                String url = mMainWebview.getUrl();
                // First close on the card-info page tries the marketing dialog; if one is shown
                // the page stays open, and a second close finishes.
                if (URLConfig.CARD_INFO.equals(url) && isFirst) {
                    isFirst = false;
                    if (showMarkeContent()) {
                        return;
                    }
                }
                RemindWebViewActivity.this.finish();
            }
        });
        mProgressBar = findViewById(R.id.progressbar);


        mMainWebview.setAttachedTitleBar(mTitlebar);
        mMainWebview.setFileChooserListener(this);
        // Urls passed to the web view's override hook are routed to dispatcherUrl as app commands.
        mMainWebview.setUrlLoadingCallBack(new BravenoSoftWebView.ShouldOverrideUrlLoadingCallBack() {
            @Override
            public void onCallfunction(String url) {
                dispatcherUrl(url);
            }
        });
        // initView may call finish for an empty url, but onCreate still goes on to style the
        // status bar and register the activity.
        initView();
        compatStatusBar();

        JLog.d("------onCreate");

        // Marks this as the current top activity; onResume sets it again and onPause removes it.
        TopActivityManager.getInstance().setCurrentActivity(this);
    }

    private void dispatcherUrl(String url) {
        try {
            Uri receiveUrL = Uri.parse(url);
            String cmd = receiveUrL.getHost();
            // This returns everything after the first "params=" in the decoded url, so later query
            // pieces stay in the string and can make the direct JSON parse fail.
            String params = getOneParameter(url, "params");
            Log.d("ht-url-require", "::cmd::" + cmd + "::params::" + params);
            JSONObject json = readParams(receiveUrL, params);
            WebViewUriDispatcher.getInstance(this).dispatcher(cmd, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The command's params as JSON. Where the raw value doesn't parse, the decoded "params" query
     * value is read instead, and a URL with neither gives an empty object.
     */
    public static JSONObject readParams(Uri receiveUrL, String params) throws JSONException {
        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            // getQueryParameter throws on an opaque Uri, so non-hierarchical urls skip straight to
            // the empty object.
            String query = receiveUrL.isHierarchical() ? receiveUrL.getQueryParameter("params") : null;
            return new JSONObject(TextUtils.isEmpty(query) ? "{}" : query);
        }
    }

    public static String getOneParameter(String url,String keyWord)
    {
        String retValue = "";
        try {
            // Decoding only when a percent sign is present means a url without one keeps any '+'
            // characters, which URLDecoder would otherwise turn into spaces.
            if (url.contains("%")) {
                url = URLDecoder.decode(url, "utf-8");
            }
            if (url.contains(keyWord + "=")) {
                // The extra 1 skips the '=' after the keyword.
                retValue = url.substring(url.indexOf(keyWord + "=") + keyWord.length() + 1);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return retValue;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-attaches the page's script bridge on every start, so commands keep working after the
        // activity returns from the background.
        WebViewUriDispatcher.getInstance(this).addJsListener(mMainWebview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // just set to resume dont use resumeTimers
        mMainWebview.onResume();
        // Calls the page's global reload() script on each resume, including the first one right
        // after the initial load; the analytics helper is given the same url.
        mMainWebview.loadUrl("javascript:reload()");
        SensorsDataAutoTrackHelper.loadUrl2(mMainWebview, "javascript:reload()");
        TopActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //  just set to pause don't use pauseTimers
        TopActivityManager.getInstance().removeActivity();
        // Refreshes the cached user in the background on each pause, and only when logged in.
        getUserInfo();
        mMainWebview.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy and then nulled; several methods check
        // mMainWebview for null before use.
        mMainWebview.destroy();
        mUriResponseCallback = null;
        mMainWebview = null;
        JLog.d("------destroy");
        // Clearing the static slot stops a callback that was set but not yet taken from reaching a
        // later instance.
        sTempCallback = null;
        mMenuClickResponseCallbak = null;
    }

    /**
     * set status bar to Hidden
     */
    private void hideStatusBar(){
        final int flagFullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        final Window myWindow = this.getWindow();
        myWindow.setFlags(flagFullScreen, flagFullScreen);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added in the system group so selecting it clears the cache and reloads instead of going
        // to the page.
        menu.add(MENU_GROUP_ID_SYSTEM, R.id.webview_refresh, 0, R.string.webview_refresh);
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Long-pressing an image, or a link wrapping one, adds a save-to-gallery item (id 1001)
        // that downloads the hit's url.
        final WebView.HitTestResult hitTestResult = mMainWebview.getHitTestResult();
        // 如果是图片类型或者是带有图片链接的类型
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            final String url = hitTestResult.getExtra();
            menu.add(0, 1001, 0, getString(R.string.webview_save_to_gallery)).setOnMenuItemClickListener(new
                    WebViewImageDownloadListener(1001, url, getApplicationContext()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if(item.getGroupId() == MENU_GROUP_ID_SYSTEM){
            if(i == R.id.webview_refresh){
                // clearCache(true) also drops disk-cached files, so the reload fetches fresh
                // resources.
                mMainWebview.clearCache(true);
                mMainWebview.reload();
            }else if(i == ITEM_ID_CLOSE){
                finish();
            }
        }else {
            // Page items are forwarded as {"menuClicked": id}; with no callback registered the
            // click is ignored.
            if(mMenuClickResponseCallbak != null){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("menuClicked", item.getItemId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mMenuClickResponseCallbak.onSuccess(jsonObject);
            }
        }
        // The super call and the analytics tracking run for every item, whichever branch handled
        // it.
        boolean res = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return res;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Example: mAttachMenu {7:"Share", 8:"Help"} shows item 7 as an action and puts 8 in the
        // overflow.
        if(mAttachMenu.size() > 0){
            menu.removeGroup(MENU_GROUP_ID_ATTACH);
            int i = 0;
            MenuItem closeMenu = menu.findItem(ITEM_ID_CLOSE);
            if(closeMenu != null)
                closeMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            for(Map.Entry<Integer, String> entry : mAttachMenu.entrySet()){
                MenuItem menuItem = menu.add(MENU_GROUP_ID_ATTACH, entry.getKey(), 1, entry.getValue());
                if(i == 0){
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }else {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                }
                i++;
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        String url = mMainWebview.getUrl();
        // Same one-time marketing gate as the title-bar close button.
        if (URLConfig.CARD_INFO.equals(url) && isFirst) {
            isFirst = false;
            if (showMarkeContent()) {
                return;
            }
        }

        // The web view's isOtherCanBack flag also permits normal back navigation when back is
        // disabled here.
        if(mIsBackEnable || mMainWebview.isOtherCanBack) {
            onGoBack();
        }else{
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", mBackClickId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //just dispatcher client listen callback.
            if(mMenuClickResponseCallbak != null){
                mMenuClickResponseCallbak.onSuccess(jsonObject);
                // After notifying the page, the activity still leaves when the web view has no
                // history; with no callback registered the press does nothing.
                if(!mMainWebview.canGoBack())
                    onGoBack();
            }
        }
    }

    @Override
    public void onCloseWebView(JSONObject jsonData) {
        // The result is delivered once; nulling the callback keeps a repeated close from answering
        // again.
        if(mUriResponseCallback != null){
            mUriResponseCallback.onSuccess(jsonData);
            mUriResponseCallback = null;
        }
        finish();
    }

    private synchronized void initView(){
        // Taking and clearing the static callback here ties it to the first activity created after
        // setUriResoponseCallback.
        mUriResponseCallback = sTempCallback;
        sTempCallback = null;

        Intent intent = getIntent();

        // Without extras the fields keep their defaults and the title bar keeps its visibility
        // from the layout.
        if(intent != null && intent.getExtras() != null){
            mTitle = intent.getStringExtra(TITLE);
            mToken= intent.getStringExtra(TOKEN);
            mUrl   = intent.getStringExtra(URL);

            // An empty url finishes at once, and the return skips loading, title and progress
            // setup.
            if(TextUtils.isEmpty(mUrl)) {
                finish();
                return;
            }

            /***if there be no set, we set hideOrShow true**/
            mHasTitleBar = intent.getBooleanExtra(HAS_TITLE_BAR, true);
            mHasSavePwd = intent.getBooleanExtra(SAVE_PASSWORD, true);

            // password saving follows the intent extra
            WebSettings webSettings = mMainWebview.getSettings();
            webSettings.setSavePassword(mHasSavePwd);
            JLog.d(mUrl);
            //set the url titlebar according to the params
            mTitlebar.setVisibility(mHasTitleBar? View.VISIBLE:View.GONE);
        }

        //set up mainWebView source data
        loadWebView();

        mTitlebar.setTitle(mTitle);
        if(mMainWebview != null){
            mMainWebview.setAttachedTitle(mTitle);
        }


        mMainWebview.setWebViewLoadProgress(new BravenoSoftWebView.WebViewLoadProgress() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; below that it is shown if needed and given the current
                // value.
                if(newProgress == 100){
                    mProgressBar.setVisibility(View.INVISIBLE);
                }else {
                    if(mProgressBar.getVisibility() != View.VISIBLE){
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }
        });

        // Registration is needed for onCreateContextMenu to run on a long-press of the web view.
        registerForContextMenu(mMainWebview);
    }

    @Override
    public void onGoBack() {
        // Walks the web view's history first; only when it is empty does the default back press
        // finish the activity.
        if (mMainWebview.canGoBack()) {
            mMainWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void titleBarSet(UriResponseCallback responseCallback,JSONObject menuData) {
        // Page items are replaced on each call, while keys absent from menuData leave title, back
        // and bar state as they were.
        mAttachMenu.clear();
        mMenuClickResponseCallbak = responseCallback;
        if(menuData.has("title")){
            String title = menuData.optString("title");
            mTitlebar.setTitle(title);
            if(mMainWebview != null){
                mMainWebview.setAttachedTitle(title);
            }
        }



        if(menuData.has("backEnable")){
            mIsBackEnable = menuData.optBoolean("backEnable", true);
            if (!mIsBackEnable) {
                // backID is read only when disabling back, and a missing backID keeps the previous
                // id.
                mBackClickId = menuData.optInt("backID", mBackClickId);
            }
            mMainWebview.isOtherCanBack = mIsBackEnable;
        }
        if(menuData.has("hasTitleBar")){
            mHasTitleBar = menuData.optBoolean("hasTitleBar", true);
            if(mHasTitleBar){
                mTitlebar.setVisibility(View.VISIBLE);
            }else{
                mTitlebar.setVisibility(View.GONE);
            }
        }
        if(menuData.has("hideTabBar")){
            mHideTabBar = menuData.optInt("hideTabBar", 0);
        }
        JSONArray menuArray = null;
        try{
            if(menuData.has("menu")){
                // "menu" is read as a string and parsed again; a missing or malformed value makes
                // the method return before the loop and before invalidating the menu.
                menuArray = new JSONArray(menuData.optString("menu"));
            }
        } catch (JSONException e) {
            JLog.d("no menu setting");
        }
        if(menuArray == null)return;
        for(int i = 0;i < menuArray.length();i++){
            JSONObject obj = menuArray.optJSONObject(i);
            // Parsing stops at the first entry that is not an object; a missing id reads as 0.
            if(obj == null)break;

            int id = obj.optInt("id");
            String menuItemTitle = obj.optString("title");
            mAttachMenu.put(id, menuItemTitle);
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public void titleBarSet(UriResponseCallback responseCallback, String title, boolean isBackEnable, int backID, JSONArray menuJsonArray, boolean hasTitleBar) {
        // This overload can show the title bar but never hides it.
        if(hasTitleBar){
            mTitlebar.setVisibility(View.VISIBLE);
        }
        mAttachMenu.clear();
        mMenuClickResponseCallbak = responseCallback;
        // An empty title falls back to the page's document title, and only when the title bar is
        // shown.
        if(TextUtils.isEmpty(title)){
            if (hasTitleBar) {
                mTitlebar.setTitle(mMainWebview.getTitle());
                if (mMainWebview != null){
                    mMainWebview.setAttachedTitle(mMainWebview.getTitle());
                }
            }
        }else{
            mTitlebar.setTitle(title);
            if(mMainWebview != null){
                mMainWebview.setAttachedTitle(title);
            }
        }

        mIsBackEnable = isBackEnable;
        if(!isBackEnable){
            mBackClickId = backID;
        }
        // An empty menu still invalidates, so onPrepareOptionsMenu runs with the cleared map.
        if(menuJsonArray == null || menuJsonArray.length() == 0){
            supportInvalidateOptionsMenu();
            return;
        }
        for(int i = 0; i < menuJsonArray.length();i++){
            JSONObject obj = menuJsonArray.optJSONObject(i);
            if(obj == null)break;

            int id = obj.optInt("id");
            String menuItemTitle = obj.optString("title");
            mAttachMenu.put(id, menuItemTitle);
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONArray jsArray = result.optJSONArray("cookie");
        if (jsArray != null) {
            String[] cookies = new String[jsArray.length()];
            for (int i = 0; i < jsArray.length(); i++) {
                cookies[i] = jsArray.optString(i);
            }
            String ip = result.optString("ip");
            CookieManager cookieManager = CookieManager.getInstance();
            for (String c : cookies){
                cookieManager.setCookie(ip, c);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            }
        }
        loadWebView();
    }

    @Override
    public void onFailed(BaseException e) {
        JLog.e(e.getMessage());
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        UriWraper wraper = UriWraper.from("braveno://Sys.choiceImage?video=" + fileChooserParams.getAcceptTypes()[0].contains("video"), this);
        UriDispatcher.dispatcher(wraper, new UriCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                String path = result.optString("path");
                JLog.e("==============path" + path);
                // The picked path is handed to the page as a single file Uri.
                Uri uri = Uri.fromFile(new File(path));
                if (null != valueCallback) {
                    valueCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    JLog.e("valueCallback is null");
                }
            }

            @Override
            public void onFailed(BaseException e) {

                // Passing null ends the chooser request, letting the page open another.
                valueCallback.onReceiveValue(null);
            }
        });
        // Returning true tells the WebView that this activity will answer the value callback.
        return true;
    }

    @Override
    public void onPermissionRequest() {

    }

    private void loadWebView(){
        try {
            // a malformed url is loaded as html content instead
            new URL(mUrl);
            if(mMainWebview != null) {
                // Urls starting with this one https host are loaded with a fixed Referer header;
                // all others are loaded plainly.
                if(mUrl.startsWith("https://wx.tenpay.com")){
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://www.baidu.com");
                    mMainWebview.loadUrl(mUrl, extraHeaders);
                    SensorsDataAutoTrackHelper.loadUrl2(mMainWebview, mUrl, extraHeaders);
                }else{
                    mMainWebview.loadUrl(mUrl);
                    SensorsDataAutoTrackHelper.loadUrl2(mMainWebview, mUrl);
                }
            }else
                JLog.e("mMainWebView is null");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if(mMainWebview != null){
                // The url string itself is rendered as UTF-8 HTML content.
                mMainWebview.loadData(mUrl, "text/html; charset=UTF-8", null);
                SensorsDataAutoTrackHelper.loadData2(mMainWebview, mUrl, "text/html; charset=UTF-8", null);
            }else {
                JLog.e("mMainWebView is null!");
            }
        }
    }

    /**
     * With dark-font support the status bar gets mCompatColor and dark font at 0.2 alpha; without
     * it a translucent black bar is used. Keyboard handling is enabled only when getKeyBoardMode
     * returns 0 or more.
     */
    public void compatStatusBar() {
        if(!isCompatShow){
            return;
        }
        bar = ImmersionBar.with(this);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            bar.statusBarColor(mCompatColor);
            bar.statusBarDarkFont(mIsDarkFont,0.2f);
        } else {
            bar.statusBarColor("#80000000");
            bar.statusBarDarkFont(mIsDarkFont);
        }
        bar.navigationBarColor("#ffffff");
        if(getKeyBoardMode() >= 0) {
            bar.keyboardEnable(true);
            bar.keyboardMode(getKeyBoardMode());
        }
        bar.init();
    }

    protected int getKeyBoardMode()
    {
        // Subclasses may return a mode of 0 or more to turn on ImmersionBar keyboard handling; -1
        // leaves it off.
        return -1;
    }

    /**
     * Shows the shared dialog for the first marketing entry whose display condition is unfinished
     * identity verification; true tells the caller to keep the page open.
     */
    private boolean showMarkeContent() {
        List<MarketingBean> marketingBean = User.getInstance().getMarketingBean();
        if (ListUtils.isNotEmpty(marketingBean)) {
            for (MarketingBean bean : marketingBean) {
                if (bean.getDisplayCondition() == C.Marketing.IDENTITY_VERIFICATION_NOT_COMPLETED) {
                    PermissionRemindDialog permissionRemindDialog = PermissionRemindDialog.getInstant();
                    permissionRemindDialog.setData(this, bean);
                    permissionRemindDialog.show();
                    return true;
                }
            }
        }
        return  false;
    }

    /**
     * Fire-and-forget refresh: a non-null UserBean replaces the cached user, and failures are
     * ignored.
     */
    public void getUserInfo() {
        if(!User.getInstance().isLogin()){
            return;
        }
        ApiHelper.getInstance().getUserInfo(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("获取用户信息 ---- " + new Gson().toJson(entity));
                UserBean usersBean = (UserBean) entity.getData();
                if (usersBean != null) {
                    User.getInstance().updateUserBean(usersBean);
                }
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }
}
