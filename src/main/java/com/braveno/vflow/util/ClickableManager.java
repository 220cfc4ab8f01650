package com.braveno.vflow.util;

import android.app.Activity;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.braveno.vflow.http.URLConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The link on an agreement's name: a tap opens the agreement in the web page screen, titled with
 * its name. As on the agreement list, a PDF is shown through the PDF viewer page.
 */
public class ClickableManager extends ClickableSpan {
    private final String mUrl;
    private final String mName;
    private final Activity mActivity;

    public ClickableManager(String url, String name, Activity activity) {
        mUrl = url;
        mName = name;
        mActivity = activity;
    }

    @Override
    public void onClick(View widget) {
        String url = mUrl;
        if (!TextUtils.isEmpty(url) && url.contains("pdf")) {
            try {
                url = URLConfig.APP_VIP_PDF + URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        RemindWebViewActivity.loadWeb(mActivity, url, "", mName, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}
