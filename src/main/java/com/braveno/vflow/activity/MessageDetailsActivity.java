/*
 * Displays one message passed as a serialized MessageBean in the intent extras, with the screen
 * title chosen by an int "type" extra. initView fills the title and image, hiding each one when
 * its value is empty. If the message has content, it sets up the WebView with initwebView, wraps
 * the content using getHtmlData and loads it. Otherwise it shows the creation time in a text view
 * and hides the WebView. The back button first goes back through the WebView's history.
 */
package com.braveno.vflow.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.TimeUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MessageBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.PaxWebChromeClient;
import com.braveno.vflow.view.RadiuImageView;

import java.util.Date;

/**
 * Message Detailed Interface
 */

public class MessageDetailsActivity extends BaseActivity {

    @BindView(R.id.message_details_title)
    TextView mMessageDetailsTitle;
    @BindView(R.id.message_details_time)
    TextView mMessageDetailsTime;
    @BindView(R.id.message_details_content)
    WebView mWebView;
    @BindView(R.id.message_details_img)
    RadiuImageView mMessageDetailsImg;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;

    private MessageBean mMessage;
    private PaxWebChromeClient chromeClient;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        // Expects the intent to carry extras; a "type" of 1 gives the title 活动, and any other
        // value, including a missing one that reads as 0, gives 通知.
        mMessage = (MessageBean) getIntent().getExtras().getSerializable("message");
        int type = getIntent().getExtras().getInt("type");
        mTvTitle.setText(type == 1 ? "活动" : "通知");
        if (mMessage != null) {
            if (StringUtil.isNotEmpty(mMessage.getMessageTitle())) {
                mMessageDetailsTitle.setText(mMessage.getMessageTitle());
            } else {
                mMessageDetailsTitle.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(mMessage.getMessageImgUrl())) {
                GlideUtils.getInstance().loadImage(mContext, mMessageDetailsImg, mMessage.getMessageImgUrl());
            } else {
                mMessageDetailsImg.setVisibility(View.GONE);
            }
        }

        // Without a message, no content or time is set up.
        if (mMessage == null) {
            return;
        }
        if (StringUtil.isNotEmpty(mMessage.getMessageContent())) {
            initwebView();
            // Adds a width="100%" attribute to every <img tag, in addition to the CSS rule written
            // by getHtmlData.
            String html = getHtmlData(mMessage.getMessageContent()).replace("<img", "<img width=\"100%\"");
            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(mWebView, null, html, "text/html", "UTF-8", null);

            // The time view is hidden because getHtmlData already adds the creation time below the
            // content.
            mMessageDetailsTime.setVisibility(View.GONE);
        } else {
            mMessageDetailsTime.setVisibility(View.VISIBLE);
            // createTime must be a numeric string of epoch milliseconds, since Long.parseLong
            // throws on anything else; the same holds in getHtmlData.
            mMessageDetailsTime.setText(TimeUtils.date2String(new Date(Long.parseLong(mMessage.getCreateTime()))));
            mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport meta fits the page to the device width with zoom disabled; the style makes
        // images full width with auto height and removes all margins.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head>";
        // The body is the message content followed by a grey paragraph holding the creation time
        // after two line breaks.
        return "<html>" + head + "<body>" + bodyHTML + "<p style=\"color: rgb(108, 113, 128);\"><br><br>" + TimeUtils.date2String(new Date(Long.parseLong(mMessage.getCreateTime()))) + "</p></body></html>";
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initwebView() {
        WebSettings webSettings = mWebView.getSettings();
        chromeClient = new PaxWebChromeClient(this, mPbProgress);
        //允许js代码
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        //允许SessionStorage/LocalStorage存储
        webSettings.setDomStorageEnabled(true);
        // Mixed-content mode is set only from API 21, the level where this setting is available.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //这里强制设置 WebView 允许 http 和 https 混合
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            //就可以直接使用这个属性即可（0：允许，1：不允许）
        }
        // Both overloads return false, so links load inside this WebView; the WebResourceRequest
        // overload is the one used from API 24.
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
        // The chrome client was built above with the progress bar from the layout.
        mWebView.setWebChromeClient(chromeClient);
    }

    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
        // Reports every click routed here to the analytics helper, after the switch has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages opened inside the WebView; with no history, as when the WebView
        // stayed hidden, the screen closes normally.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
