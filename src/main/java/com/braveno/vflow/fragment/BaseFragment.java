package com.braveno.vflow.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.braveno.app.kits.core.modules.NotSupportSchemeException;
import com.braveno.app.kits.core.modules.UriCallback;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.component.base.BaseUiFragment;
import com.braveno.utils.UrlUtil;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.dialog.LoadingToastDialog;
import com.braveno.vflow.impl.NetWorkChangeCallBack;
import com.braveno.vflow.service.NetworkChangeReceiver;
import com.braveno.vflow.util.StringUtil;

import java.net.URLEncoder;

public abstract class BaseFragment extends BaseUiFragment implements NetWorkChangeCallBack {
    /**
     * 视图是否已经初初化
     */
    protected boolean isPrepare;
    /**
     * 是否第一次加载
     */
    protected boolean isHasLoadOnce;

    /**
     * ！---------------加载对话框start----------------!
     */
    protected LoadingToastDialog loadingDialog;
    /**
     * ！---------------加载对话框end----------------!
     */

    protected Context mContext;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView unbinds it and nulls it,
     * so a later view creation starts from a fresh binding.
     */
    Unbinder unbinder;

    /**
     * Created once per fragment instance: registerNetworkChangeReceiver returns early when this is
     * already set, so later onCreateView calls do not register a second receiver; onDestroy
     * unregisters it from the activity.
     */
    private NetworkChangeReceiver netWorkChangReceiver;

    /**
     * Supplies no ViewModel to the parent class; subclasses that need one override this.
     */
    @Override
    protected ViewModel initViewModel() {
        return null;
    }

    /**
     * 当视图初始化并且对用户可见的时候去真正的加载数据
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 当视图已经对用户不可见并且加载过数据，如果需要在切换到其他页面时停止加载数据，可以覆写此方法
     */
    protected void onInvisible() {
    }

    /**
     * 延迟加载
     */
    protected void lazyLoad() {
    }

    /**
     * 设置是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The parent stores the hint first and it is then read back through getUserVisibleHint,
        // mirrored into isVisible, and routed to onVisible or onInvisible, so a pager page
        // becoming visible reaches lazyLoad through onVisible.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * Written from two sources, the user-visible hint and the resume/pause lifecycle, so its value
     * reflects whichever of them changed last.
     */
    protected boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;

    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;

    }

    /**
     * Both onAttach overloads store the context so showNetWork and hide can check mContext for
     * null before switching views.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so every subclass follows the same order: inflate the layout from getLayoutResId
        // without attaching it, bind views, create the dialog and receiver, then call initView and
        // initData, which can therefore rely on bound views and an existing loadingDialog.
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        loadingDialog = new LoadingToastDialog(getActivity());
        // Needs an attached activity because registration goes through getActivity; the null check
        // inside limits it to one registration per instance.
        registerNetworkChangeReceiver();
        initView(rootView);
        initData();
        // The fragment returns whatever onCreateWrapView builds from the inflated root, not the
        // root itself.
        View wrapView = onCreateWrapView(rootView);
        return wrapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 接触当前fragmentview activity的关联
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 接触当前fragmentview所有关联
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made from onCreateView, using the activity the
        // receiver was registered with.
        getActivity().unregisterReceiver(netWorkChangReceiver);
    }

    private void registerNetworkChangeReceiver() {
        if (netWorkChangReceiver != null) {
            return;
        }
        netWorkChangReceiver = new NetworkChangeReceiver(this);
        // Listens for connectivity changes as well as Wi-Fi state and Wi-Fi network-state changes.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(netWorkChangReceiver, filter);

    }

    @Override
    public void showNetWork() {
        if (mContext != null) {
            showNoNetView();
        }
    }

    @Override
    public void hide() {
        if (mContext != null) {
            showContentView();
        }
    }

    /**
     * 获取资源文件
     *
     * @return
     */
    protected abstract int getLayoutResId();

    /**
     * The no-argument form shows a dialog the user can cancel.
     */
    protected void showLoadingDialog() {
        showLoadingDialog(true);
    }

    protected void showLoadingDialog(boolean cancelable) {
        // Shows nothing when the dialog is missing, already on screen, or the activity is
        // finishing, so repeated calls do not stack dialogs.
        if (loadingDialog != null && !loadingDialog.isShowing() && !getActivity().isFinishing()) {
            loadingDialog.setCancele(cancelable);
            loadingDialog.showDialog();
        }
    }

    protected void hideLoadingDialog() {
        // Returns early without an activity, or when the activity is destroyed or finishing, so
        // dismiss is only called while the window is still live.
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected abstract void initView(View rootView);

    protected abstract void initData();

    public String getDetailUrl(String urlh5, String tittle) {
        String url = "";
        try {
            String newUrlh5 = urlh5;
            if (!newUrlh5.startsWith("http") && !newUrlh5.startsWith("HTTP") && !newUrlh5.startsWith("https") && !newUrlh5.startsWith("HTTPS")) {
                newUrlh5 = "http://" + newUrlh5;
            }
            if (UrlUtil.checkUrl(newUrlh5)) {
                newUrlh5 += "&token=" + User.getInstance().getUserToken();
            } else {
                newUrlh5 += "?token=" + User.getInstance().getUserToken();
            }
            url = URLEncoder.encode(newUrlh5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "braveno://createWebView?" + "type=&" + "title=" + URLEncoder.encode(String.valueOf(tittle)) + "&url=" + url;
    }

    /**
     * 跳转到webview页面
     */
    public void startWebView(String url, String title) {
        // Null, empty or whitespace-only addresses are ignored. The built URI gets clientSource
        // set to Constant.MARKET_CHANNEL; when UriWraper rejects the scheme, a createWebView URI
        // for the bundled net_error.html page with an upgrade notice as title is dispatched
        // instead, and any other failure is only logged.
        if (!StringUtil.isEmpty(url) && !StringUtil.isEmpty(url.trim())) {
            String newH5Url = getDetailUrl(url, title);
            JLog.e("dispatch->uri=" + newH5Url);
            try {
                UriWraper uri = UriWraper.from(newH5Url, getActivity());
                uri.addParameter("clientSource", Constant.MARKET_CHANNEL);
                UriDispatcher.dispatcher(uri);
            } catch (NotSupportSchemeException e) {
                JLog.e("dispatch  uri  NotSupportSchemeException");
                UriWraper uri = UriWraper.from("braveno://createWebView", getActivity());
                uri.addParameter("clientSource", "common");
                uri.addParameter("url", "file:///android_asset/ErrorPage/net_error.html");
                uri.addParameter("title", "功能暂不支持,请升级客户端");
                UriDispatcher.dispatcher(uri);
            } catch (Exception e) {
                com.braveno.utils.log.JLog.e(e.toString(), "Explanation of what was being attempted");
            }
        }
    }

    /**
     * 跳转到webview页面不带token
     */
    public void startWebNoTokenView(String url, String title) {
        if (!StringUtil.isEmpty(url) && !StringUtil.isEmpty(url.trim())) {
            // Same dispatch and fallback as startWebView, but the URI is built here without
            // getDetailUrl, so no token is added and no http prefix is supplied; only the address
            // is URL-encoded.
            String newH5Url = "braveno://createWebView?" + "type=&" + "title=" + title + "&url=" + URLEncoder.encode(url);
            try {
                UriWraper uri = UriWraper.from(newH5Url, getActivity());
                uri.addParameter("clientSource", Constant.MARKET_CHANNEL);
                UriDispatcher.dispatcher(uri);
            } catch (NotSupportSchemeException e) {
                JLog.e("dispatch  uri  NotSupportSchemeException");
                UriWraper uri = UriWraper.from("braveno://createWebView", getActivity());
                uri.addParameter("clientSource", "common");
                uri.addParameter("url", "file:///android_asset/ErrorPage/net_error.html");
                uri.addParameter("title", "功能暂不支持,请升级客户端");
                UriDispatcher.dispatcher(uri);
            } catch (Exception e) {
                com.braveno.utils.log.JLog.e(e.toString(), "Explanation of what was being attempted");
            }
        }
    }

    /**
     * 是否展示标题的webview页面
     */
    public void startWebView(String url, String title, int type) {
        // Unlike the two-argument form, only an empty address is rejected, not a whitespace-only
        // one; type travels as the _webviewHead_ parameter in text form, so 1 becomes "1".
        if (StringUtil.isEmpty(url)) {
            return;
        }
        String newH5Url = getDetailUrl(url, title);
        JLog.e("dispatch->uri=" + newH5Url);
        try {
            UriWraper uri = UriWraper.from(newH5Url, getActivity());
            uri.addParameter("clientSource", Constant.MARKET_CHANNEL);
            uri.addParameter("_webviewHead_", "" + type);
            UriDispatcher.dispatcher(uri);
        } catch (NotSupportSchemeException e) {
            JLog.e("dispatch  uri  NotSupportSchemeException");
            UriWraper uri = UriWraper.from("braveno://createWebView", getActivity());
            uri.addParameter("clientSource", "common");
            uri.addParameter("url", "file:///android_asset/ErrorPage/net_error.html");
            uri.addParameter("title", "功能暂不支持,请升级客户端");
            UriDispatcher.dispatcher(uri);
        } catch (Exception e) {
            com.braveno.utils.log.JLog.e(e.toString(), "Explanation of what was being attempted");
        }
    }



    /**
     * 跳转到webview页面返回数据
     */
    public void startWebViewCallBack(String url, String title, UriCallback callback) {
        // Has no empty-address check before getDetailUrl. Besides the token inside the encoded
        // url, the token and title are added again as separate parameters, and the callback is
        // passed to the dispatcher so the opened page can return data; the unsupported-scheme
        // fallback is dispatched without the callback.
        String newH5Url = getDetailUrl(url, title);
        JLog.e("dispatch->uri=" + newH5Url);
        try {
            UriWraper uri = UriWraper.from(newH5Url, getActivity());
            uri.addParameter("clientSource", Constant.MARKET_CHANNEL);
            String token = User.getInstance().getUserToken();
            uri.addParameter("token", token);
            uri.addParameter("title", title);
            UriDispatcher.dispatcher(uri, callback);
        } catch (NotSupportSchemeException e) {
            JLog.e("dispatch  uri  NotSupportSchemeException");
            UriWraper uri = UriWraper.from("braveno://createWebView", getActivity());
            uri.addParameter("clientSource", "common");
            uri.addParameter("url", "file:///android_asset/ErrorPage/net_error.html");
            uri.addParameter("title", "功能暂不支持,请升级客户端");
            UriDispatcher.dispatcher(uri);
        } catch (Exception e) {
            com.braveno.utils.log.JLog.e(e.toString(), "Explanation of what was being attempted");
        }
    }

}
