package com.braveno.vflow.manager;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.activity.RemindWebViewActivity;

import java.net.URLEncoder;

public class ClickableSpanManager extends ClickableSpan {
    public String mTitle;
    public String mUrl;
    public Activity mActivity;

    public ClickableSpanManager(String title, String url, Activity activity) {
        super();
        this.mTitle = title;
        this.mUrl = url;
        this.mActivity = activity;
    }

    @Override
    public void onClick(View widget) {
        //打开网页, 传入编码后的协议地址和标题
        try {
            // The agreement URL is UTF-8 URL-encoded before being appended to APP_VIP_PDF, so its
            // own reserved characters stay inside one value. Any exception is logged, and
            // tracking still runs.
            RemindWebViewActivity.loadWeb(mActivity, URLConfig.APP_VIP_PDF + URLEncoder.encode(mUrl, "utf-8"), "", mTitle, true);
        } catch (Exception e) {
            Log.e("ClickableSpanManager", "Failed to open agreement page", e);
        }
        //神策 协议点击事件
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}
