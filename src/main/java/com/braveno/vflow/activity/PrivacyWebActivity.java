/*
 * Shows a titled web page in a plain WebView; startWeb packs the address and title into intent
 * extras that initView reads back.
 */
package com.braveno.vflow.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braveno.vflow.R;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 协议页：同意隐私政策之前打开的协议网页，不接入网页指令。
 */
public class PrivacyWebActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.web_view)
    WebView mWebView;

    public static void startWeb(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, PrivacyWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_privacy_web;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        // The title extra is shown as given, with no fallback when it is absent.
        mTvTitle.setText(getIntent().getStringExtra("title"));
        // With a client set, links the page follows load inside this WebView instead of being
        // handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.iv_left)
    public void onClick(View view) {
        finish();
    }
}
