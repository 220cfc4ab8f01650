/*
 * Shows one news article. It reads an id and a list position from the intent, fetches the article,
 * renders its HTML body in a WebView, then records the read and reports the new read count.
 * initView sets up the WebView, shows a loading dialog and calls getData. When the article has
 * content, getData fills the header texts, makes images full width, loads the HTML and calls
 * saveHistory. If saving succeeds, the read count shown is the page views plus one, and a
 * "refresh_num" event carries that count with the position. The activity is registered on the
 * event bus in onCreate and unregistered in onDestroy. Back first steps through the WebView's
 * history.
 */
package com.braveno.vflow.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.NewsDetail;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.PaxWebChromeClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻详情
 */
public class NewsHotDetailActivity extends BaseActivity {
    /**
     * The header title TextView is hidden in initView; the article title goes to mTvnNewsTitle
     * instead.
     */
    @BindView(R.id.web_view)      WebView         mWebView;
    @BindView(R.id.tv_title)      TextView        mTvTitle;
    @BindView(R.id.tv_time)       TextView        mTvTime;
    @BindView(R.id.tv_from)       TextView        mTvFrom;
    @BindView(R.id.pb_progress)   ProgressBar     mPbProgress;
    @BindView(R.id.tv_read_um)  TextView  tv_read_um;
    @BindView(R.id.tvn_news_title)      TextView        mTvnNewsTitle;
    /**
     * Sent as the "id" parameter to both the detail request and the read history request; it is
     * null when the intent has no "id" extra.
     */
    private String mId;
    /**
     * Defaults to -1 when the extra is missing and is passed unchanged in the "refresh_num" event.
     */
    private int    mPosition;
    private PaxWebChromeClient chromeClient;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_news_hot_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBusHelper.register(this);
    }

    @Override
    protected void initView() {
        // 设置状态栏颜色 亮色
        compatStatusBar(true);
        mTvTitle.setVisibility(View.GONE);
        mId = getIntent().getStringExtra("id");
        mPosition = getIntent().getIntExtra("position", -1);
        initwebView();
        // Both getData callbacks hide the dialog again, so it closes on success, on failure and
        // when the article is empty.
        showLoadingDialog();
        getData();

    }

    private void initwebView() {
        WebSettings webSettings = mWebView.getSettings();
        // 设置WebView属性
        chromeClient = new PaxWebChromeClient(this, mPbProgress);
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setBlockNetworkImage(false);
        // Scales page text to 140 percent of normal size.
        webSettings.setTextZoom(140);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        //打开本地缓存提供JS调用
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFontSize(30);
        // Returning false from both overloads lets the WebView open every link itself instead of
        // passing it to another app. The String form is used on older API levels and the request
        // form on newer ones.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        mWebView.setWebChromeClient(chromeClient);
    }

    public void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mId);
        ApiHelper.getInstance().getNewDetail(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity result) {
                JLog.d("文章详情 --- " + new Gson().toJson(result));
                // The cast assumes the detail call returns a NewsDetail payload.
                NewsDetail newsDetail = (NewsDetail) result.getData();

                // With no article or empty content nothing is shown and no read is saved; only the
                // dialog is hidden.
                if (newsDetail != null && !TextUtils.isEmpty(newsDetail.getContent())) {
                    mTvnNewsTitle.setText(newsDetail.getTitle());
                    mTvTime.setText(newsDetail.getCreateTime());
                    mTvFrom.setText("媒体来源：" + newsDetail.getSource());
                    // Adds a full-width attribute to every image tag, e.g. <img src="a.png">
                    // becomes <img width="100%" src="a.png">, so images fit the WebView's width.
                    String content = newsDetail.getContent().replace("<img", "<img width=\"100%\"");
                    mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    // The analytics helper gets the same WebView and the same arguments as the
                    // load above.
                    SensorsDataAutoTrackHelper.loadDataWithBaseURL2(mWebView, null, content, "text/html", "UTF-8", null);
                    saveHistory(newsDetail.getPageView());
                }
                hideLoadingDialog();
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * num is the article's page view count as fetched, before this read is counted.
     */
    public void saveHistory(int num) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mId);
        ApiHelper.getInstance().saveReadHistory(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity result) {
                // Shows the count including this read, e.g. num 41 is displayed from 42.
                tv_read_um.setText(StringUtil.getFormat(num+1) + " 阅读");
                // Carries the list position and the new count so the screen that opened this
                // article can update that item.
                EventBusHelper.post(new MessageEvent("refresh_num", mPosition,num+1));
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }

    @OnClick({R.id.iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            default:
                break;
        }
        // The click is reported to analytics after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // 先判断网页是否可以后退
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }

    /**
     * Runs on the main thread; only "load_progress" is handled, and only by logging it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        switch (message.getCode()) {
            case "load_progress":
                JLog.d("网页回调完成 ---- " + message.getCode());
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the event bus no longer delivers events to this destroyed activity.
        EventBusHelper.unregister(this);
    }
}
