package com.braveno.vflow.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.lifecycle.ViewModel;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.braveno.app.kits.core.modules.NotSupportSchemeException;
import com.braveno.app.kits.core.modules.UriCallback;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.component.base.BaseUiActivity;
import com.braveno.utils.UrlUtil;
import com.braveno.utils.log.JLog;
import com.braveno.utils.manager.TopActivityManager;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.dialog.LoadingToastDialog;
import com.braveno.vflow.impl.NetWorkChangeCallBack;
import com.braveno.vflow.service.NetworkChangeReceiver;
import com.braveno.vflow.util.StringUtil;

import java.net.URLEncoder;

public abstract class BaseActivity extends BaseUiActivity implements NetWorkChangeCallBack {
    private NetworkChangeReceiver netWorkChangReceiver;
    /**
     * Set only after the receiver is registered, so onDestroy skips unregistering on the
     * early-finish path in onCreate; unregisterReceiver throws for a receiver that was never
     * registered.
     */
    private boolean isRegistered = false;
    protected LoadingToastDialog mToastDialog;// 等待框
    /**
     * A subclass sets this to false to keep its own view when connectivity changes.
     */
    protected boolean mIsNeedUpdate = true;//是否需要网络变化的处理
    protected String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected ViewModel initViewModel() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marked current again in onResume and removed in onPause.
        TopActivityManager.getInstance().setCurrentActivity(this);
        // 非任务根且由桌面启动时直接关闭
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // An instance started by the launcher intent that is not the root of its task is
            // closed here, before binding, so none of the setup below runs for it.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Views must be bound before initView, which subclasses use to configure them; initData
        // runs afterwards and can rely on that setup.
        ButterKnife.bind(this);
        initView();
        initData();
        registerNetworkChangeReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TopActivityManager.getInstance().setCurrentActivity(this);
        // Keeps the soft keyboard hidden each time the screen returns to the foreground.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The dialog is built once and reused, so isCancelable only takes effect on the first call;
     * nothing is created or shown while the activity is finishing.
     */
    public void showLoadingDialog(boolean isCancelable) {
        if (mToastDialog == null && !isFinishing()) {
            mToastDialog = new LoadingToastDialog(mContext, isCancelable);
        }
        if (mToastDialog != null && !mToastDialog.isShowing() && !isFinishing()) {
            mToastDialog.showDialog();
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * Does nothing when no dialog was created or when it isn't showing.
     */
    public void hideLoadingDialog() {
        if (mToastDialog != null && mToastDialog.isShowing()) {
            mToastDialog.dismiss();
        }
    }

    protected void initData() {
    }

    private void registerNetworkChangeReceiver() {
        // 网络切换监听
        netWorkChangReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter1 = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter1.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter1.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkChangReceiver, filter1);
        isRegistered = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        TopActivityManager.getInstance().removeActivity();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the base class tears down the activity.
        hideLoadingDialog();
        super.onDestroy();
        if (isRegistered) {
            unregisterReceiver(netWorkChangReceiver);
        }
    }

    public void compatStatusBar(boolean isDarkFont) {
        // Default status bar colour for screens that don't pass one.
        compatStatusBar(isDarkFont, "#6048F3");
    }

    public void compatStatusBar(boolean isDarkFont, String color) {
        bar = ImmersionBar.with(this);
        // With dark-font support the requested colour is used; otherwise the bar falls back to
        // semi-transparent black, whatever colour was passed.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            bar.statusBarColor(color);
            bar.statusBarDarkFont(isDarkFont, 0.2f);
        } else {
            //不支持深色状态栏字体时使用半透明状态栏
            bar.statusBarColor("#80000000");
            bar.statusBarDarkFont(isDarkFont);
        }
        //底部导航栏颜色
        bar.navigationBarColor("#ffffff");
        // Keyboard handling is set only when a subclass returns a mode of zero or more; the
        // default -1 leaves it off.
        if (getKeyBoardMode() >= 0) {
            bar.keyboardEnable(true);
            bar.keyboardMode(getKeyBoardMode());
        }
        bar.init();
    }

    /**
     * 改变状态栏文字颜色（白色或黑色）
     */
    public void setStatusBarTextColor(boolean isDarkFont) {
        bar = ImmersionBar.with(this);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            bar.statusBarDarkFont(isDarkFont, 0.2f);
        } else {
            bar.statusBarDarkFont(isDarkFont);
        }
        bar.init();
    }

    /**
     * 关闭沉浸式状态栏
     */
    public void closeCompatStatusBar() {
        bar = null;
    }

    /**
     * 子类重写以指定软键盘模式
     *
     * @return 软键盘模式，负数表示不设置
     */
    @Override
    protected int getKeyBoardMode() {
        return -1;
    }

    @Override
    public void showNetWork() {
        // mIsNeedUpdate lets a subclass opt out of switching to the no-network view.
        if (mContext != null && mIsNeedUpdate) {
            showNoNetView();
        }
    }

    @Override
    public void hide() {
        if (mContext != null && mIsNeedUpdate) {
            showContentView();
        }
    }

    /**
     * 获取url（拼接token）
     */
    public String getDetailUrl(String urlH5, String tittle) {
        String url = "";
        try {
            if (!(urlH5.startsWith("http") || urlH5.startsWith("HTTP") || urlH5.startsWith("https") || urlH5.startsWith("HTTPS"))) {
                urlH5 = "http://" + urlH5;
            }
            if (UrlUtil.checkUrl(urlH5)) {
                urlH5 = urlH5 + "&token=" + User.getInstance().getUserToken();
            } else {
                urlH5 = urlH5 + "?token=" + User.getInstance().getUserToken();
            }
            url = URLEncoder.encode(urlH5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // String.valueOf turns a null title into the text null before encoding.
        return "braveno://createWebView?type=&title=" + URLEncoder.encode(String.valueOf(tittle)) + "&url=" + url;
    }

    /**
     * 打开网页（url带token）
     */
    public void startWebView(String uri, String title) {
        // Empty addresses are ignored.
        if (StringUtil.isEmpty(uri)) {
            return;
        }
        String url = getDetailUrl(uri, title);
        JLog.e("dispatch->uri=" + uri);
        try {
            // The token is added as a parameter here and is also inside the encoded url; the
            // channel is passed as clientSource.
            UriWraper uriWraper = UriWraper.from(url, this);
            uriWraper.addParameter("clientSource", Constant.MARKET_CHANNEL);//渠道
            String token = User.getInstance().getUserToken();
            uriWraper.addParameter("token", token);
            uriWraper.addParameter("title", title);
            UriDispatcher.dispatcher(uriWraper);
        } catch (NotSupportSchemeException e) {
            JLog.e("dispatch  uri  NotSupportSchemeException");
            UriWraper uriWraper = UriWraper.from("braveno://createWebView", this);
            uriWraper.addParameter("clientSource", "common");
            uriWraper.addParameter("url", "file:///android_asset/ErrorPage/net_error.html");
            uriWraper.addParameter("title", "功能暂不支持,请升级客户端");
            UriDispatcher.dispatcher(uriWraper);
        } catch (Exception e) {
            JLog.e(e.toString(), "Explanation of what was being attempted");
        }
    }

    /**
     * 打开网页（无token）
     */
    public void startWebNoTokenView(String uri, String title) {
        if (StringUtil.isEmpty(uri)) {
            return;
        }
        // Unlike getDetailUrl, only the address is encoded here and no token is added; the title
        // goes in as given.
        String url = "braveno://createWebView?type=&title=" + title + "&url=" + URLEncoder.encode(uri);
        try {
            UriWraper uriWraper = UriWraper.from(url, this);
            UriDispatcher.dispatcher(uriWraper);
        } catch (NotSupportSchemeException e) {
            JLog.e("dispatch  uri  NotSupportSchemeException");
            // The fallback opens a bare web view with no url or title.
            UriWraper uriWraper = UriWraper.from("braveno://createWebView", this);
            UriDispatcher.dispatcher(uriWraper);
        } catch (Exception e) {
            JLog.e(e.toString(), "Explanation of what was being attempted");
        }
    }

    /**
     * 打开网页（url带token、title）
     *
     * @param showTitle 网页标题显示方式
     */
    public void startWebView(String uri, String title, int showTitle) {
        // Addresses made only of whitespace are rejected too.
        if (StringUtil.isEmpty(uri) || StringUtil.isEmpty(uri.trim())) {
            return;
        }
        String url = getDetailUrl(uri, title);
        JLog.e("dispatch->uri=" + uri);
        try {
            UriWraper uriWraper = UriWraper.from(url, this);
            uriWraper.addParameter("clientSource", Constant.MARKET_CHANNEL);//渠道
            String token = User.getInstance().getUserToken();
            uriWraper.addParameter("token", token);
            uriWraper.addParameter("title", title);
            // showTitle is passed through as text in the _webviewHead_ parameter.
            uriWraper.addParameter("_webviewHead_", showTitle + "");
            UriDispatcher.dispatcher(uriWraper);
        } catch (NotSupportSchemeException e) {
            JLog.e("dispatch  uri  NotSupportSchemeException");
            UriWraper uriWraper = UriWraper.from("braveno://createWebView", this);
            uriWraper.addParameter("clientSource", "common");
            uriWraper.addParameter("url", "file:///android_asset/ErrorPage/net_error.html");
            uriWraper.addParameter("title", "功能暂不支持,请升级客户端");
            UriDispatcher.dispatcher(uriWraper);
        } catch (Exception e) {
            JLog.e(e.toString(), "Explanation of what was being attempted");
        }
    }

    /**
     * 打开网页（url带token），并传入分发回调
     *
     * @param callback 分发回调
     */
    public void startWebViewCallBack(String uri, String title, UriCallback callback) {
        // There is no empty check here; a null uri makes getDetailUrl catch the failure and return
        // a link with an empty url.
        String url = getDetailUrl(uri, title);
        JLog.e("dispatch->uri=" + uri);
        try {
            UriWraper uriWraper = UriWraper.from(url, this);
            uriWraper.addParameter("clientSource", Constant.MARKET_CHANNEL);//渠道
            String token = User.getInstance().getUserToken();
            uriWraper.addParameter("token", token);
            uriWraper.addParameter("title", title);
            // Only the main dispatch receives callback; the error-page fallback is dispatched
            // without it.
            UriDispatcher.dispatcher(uriWraper, callback);
        } catch (NotSupportSchemeException e) {
            JLog.e("dispatch  uri  NotSupportSchemeException");
            UriWraper uriWraper = UriWraper.from("braveno://createWebView", this);
            uriWraper.addParameter("clientSource", "common");
            uriWraper.addParameter("url", "file:///android_asset/ErrorPage/net_error.html");
            uriWraper.addParameter("title", "功能暂不支持,请升级客户端");
            UriDispatcher.dispatcher(uriWraper);
        } catch (Exception e) {
            JLog.e(e.toString(), "Explanation of what was being attempted");
        }
    }

    /**
     * Called from onCreate after view binding, and before initData and receiver registration.
     */
    protected abstract void initView();
}
