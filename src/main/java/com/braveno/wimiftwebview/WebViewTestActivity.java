/*
 * Manual test screen for the web view module. It shows one URL field, prefilled with a test page
 * address, and a button. Pressing the button dispatches a braveno createWebView URI carrying the
 * typed URL, with this activity as the sender. The open is skipped when the field is empty.
 */
package com.braveno.wimiftwebview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.util.StringUtils;
import com.braveno.app.kits.widget.EditTextView;
import com.braveno.utils.log.JLog;

public class WebViewTestActivity extends AppCompatActivity {

    private String mUrl;
    private EditTextView mWebUrlEt;
    private Button mNextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_webview_test);
        initView();
        JLog.d("------onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d("------destroy");
    }

    private void initView() {
        mWebUrlEt = (EditTextView) findViewById(R.id.et_url);
        mNextBtn = (Button) findViewById(R.id.btn_next);
        mNextBtn.setOnClickListener(onNextClickListener);
        // The prefilled address means the button works without typing anything.
        mWebUrlEt.setDefaultText("http://203.0.113.10/wallet-gateway/test.html");
    }

    private View.OnClickListener onNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // mUrl is cleared first, so after an empty-field click it stays null rather than
            // keeping the previous URL.
            mUrl = null;
            if (!StringUtils.isEmpty(mWebUrlEt.getText().toString())) {
                mUrl = mWebUrlEt.getText().toString();
                UriWraper uriWrapper = UriWraper.from("braveno://createWebView", WebViewTestActivity.this);
                uriWrapper.addParameter("url", mUrl);
                UriDispatcher.dispatcher(uriWrapper);
            }
            // The analytics click tracking runs whether or not a page was opened.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
