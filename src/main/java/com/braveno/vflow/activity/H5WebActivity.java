/*
 * Shows a web page for one welfare item. initView reads the "url", "welfareBean" and "from"
 * extras, sets the title and bottom buttons, configures the WebView and loads the page. The bottom
 * buttons open the order list, start a welfare purchase or show the VIP type dialog, each only for
 * a logged-in user. Otherwise SMS login starts, and its onSuccess callback reruns initView. A
 * purchase creates an order through WxPayHelper and hands the returned Order to
 * BuyVipDialogActivity. Back, whether from the key listener or from onBackPressed, steps through
 * web history before leaving.
 */
package com.braveno.vflow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.Order;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.WelfareBean;
import com.braveno.vflow.dialog.SelectVipTypeDialog;
import com.braveno.vflow.helper.WxPayHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.smslogin.SmsLoginManager;
import com.braveno.vflow.view.PaxWebChromeClient;
import com.braveno.vflow.view.ToastMaker;

public class H5WebActivity extends BaseActivity implements SmsLoginManager.LoginCallBack {
    @BindView(R.id.tv_title)
    TextView mTxtTitle;
    @BindView(R.id.relativ_tv)
    RelativeLayout mRelativTv;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.tv_use_welfare)
    TextView mTvUseWelfare;
    @BindView(R.id.tv_buy_welfare)
    TextView mTvBuyWelfare;
    @BindView(R.id.layout_both)
    LinearLayout mLayoutBoth;
    @BindView(R.id.tv_buy_vip)
    TextView mTvBuyVip;
    @BindView(R.id.layout_buy_vip)
    LinearLayout mLayoutBuyVip;
    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;
    private PaxWebChromeClient chromeClient;

    /**
     * When this is null or empty, a fixed fallback address is loaded instead.
     */
    private String mUrl;
    //权益详情
    private WelfareBean mWelfareBean;
    /**
     * Set from the boolean "from" extra. When true, it hides the relativ_tv bar, retitles the page
     * and allows zoom.
     */
    private boolean mFrom;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_h5_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any login can be requested, so a later successful SMS login calls
        // onSuccess on this activity.
        SmsLoginManager.getInstance().setInitCallback(this);
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        // Each extra is read only when present, so missing extras leave mWelfareBean null and
        // mFrom false.
        if (getIntent().hasExtra("welfareBean")) {
            mWelfareBean = (WelfareBean) getIntent().getSerializableExtra("welfareBean");
        }
        if (getIntent().hasExtra("from")) {
            mFrom = getIntent().getBooleanExtra("from", false);
        }
        mUrl = getIntent().getStringExtra("url");
        // Without a welfare bean, the title falls back to a fixed label.
        if (mWelfareBean != null) {
            mTxtTitle.setText(mWelfareBean.getWelfareName());
        } else {
            mTxtTitle.setText("权益详情");
        }
        // The VIP purchase row is always hidden here, and the use/buy pair is shown instead.
        mLayoutBuyVip.setVisibility(View.GONE);
        mLayoutBoth.setVisibility(View.VISIBLE);
        // Runs after the title is set, so this title overrides the welfare name.
        if (mFrom) {
            mRelativTv.setVisibility(View.GONE);
            mTxtTitle.setText("核销页面");
        }

        chromeClient = new PaxWebChromeClient(this, mPbProgress);
        mWebView.setWebChromeClient(chromeClient);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSetting = mWebView.getSettings();
        // Pinch zoom follows mFrom, so it is enabled only in the "from" mode.
        webSetting.setSupportZoom(mFrom);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // File URLs, and cross-origin access from them, are disabled, while JavaScript and DOM
        // storage are turned on.
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setDomStorageEnabled(true);
        // Every link is loaded in this same WebView and reported to the analytics helper.
        // Returning true stops the system from handing the link to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }
        });
        JLog.d("权益详情 ------ " + mUrl);
        // The load and the analytics report use the same empty-URL fallback, so both see the same
        // address.
        mWebView.loadUrl(TextUtils.isEmpty(mUrl) ? "https://www.baidu.com" : mUrl);
        SensorsDataAutoTrackHelper.loadUrl2(mWebView, TextUtils.isEmpty(mUrl) ? "https://www.baidu.com" : mUrl);
        // Replaces the hardware layer set before configuration, so the view renders with a
        // software layer from here on.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //返回键在网页内回退
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /**
     * Each action button drops fast repeated taps, but still reports the tap to analytics before
     * returning. Otherwise it checks login and then reaches the single report at the end.
     */
    @OnClick({R.id.iv_left, R.id.tv_use_welfare, R.id.tv_buy_welfare, R.id.layout_buy_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_buy_vip:
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (User.getInstance().isLogin()) {
                    SelectVipTypeDialog selectVipTypeDialog = new SelectVipTypeDialog(this);
                    selectVipTypeDialog.show();
                } else {
                    SmsLoginManager.getInstance().login(this, this);
                }

                break;
            case R.id.tv_use_welfare:
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (User.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, MyOrderActivity.class);
                    startActivity(intent);
                } else {
                    SmsLoginManager.getInstance().login(this, this);
                }

                break;
            case R.id.tv_buy_welfare:
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (User.getInstance().isLogin()) {
                    payPermission();
                } else {
                    SmsLoginManager.getInstance().login(this, this);
                }

                break;
            case R.id.iv_left:
                onBackPressed();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 购买权益
     */
    private void payPermission() {
        // Without a welfare bean there is nothing to order, so no request is sent and no loading
        // dialog appears.
        if (mWelfareBean == null) {
            return;
        }
        // The loading dialog shown here is hidden again in both callbacks.
        showLoadingDialog();
        WxPayHelper.createWelfareOrder(mWelfareBean.getId(), null, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity data) {
                try {
                    JLog.d("微信支付 ----- " + new Gson().toJson(data));
                    // Any exception from the cast or from the launch is swallowed, so execution
                    // still reaches hideLoadingDialog.
                    Order order = (Order) data.getData();
                    if (order != null) {
                        Intent intent = new Intent(H5WebActivity.this, BuyVipDialogActivity.class);
                        // Launches with type 2 and a zero countdown time; the Order itself travels
                        // as an extra.
                        intent.putExtra("buy_vip_type", 2);
                        intent.putExtra("buy_vip_count_time", 0L);
                        intent.putExtra("buy_vip_order", order);
                        startActivity(intent);
                    } else {
                        ToastMaker.show("订单创建失败");
                    }

                } catch (Exception e) {
                }
                H5WebActivity.this.hideLoadingDialog();
            }

            @Override
            public void onFail(String code, String message) {
                // A failed request only hides the dialog; no message is shown.
                H5WebActivity.this.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Applies the same history rule as the key listener to back navigation that reaches the
        // activity directly.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSuccess() {
        // Reruns all of initView after login, so the extras, title, buttons and WebView settings
        // are applied again and the URL reloads.
        initView();
    }
}
