package com.braveno.app.kits.core.modules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.braveno.vflow.R;
import com.braveno.vflow.activity.RemindWebViewActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/**
 * Plays the page's side of the bridge in a web view screen.
 */
public final class WebBridgeTestSupport {
    public static final String PAGE = "http://localhost:8089/xxt-app-h5/#/page/bridge";

    private WebBridgeTestSupport() {
    }

    /** The page screen, started with the extras that its loadWeb gives it. */
    public static RemindWebViewActivity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemindWebViewActivity.class)
                .putExtra(RemindWebViewActivity.URL, PAGE)
                .putExtra(RemindWebViewActivity.HAS_TITLE_BAR, true);
        return Robolectric.buildActivity(RemindWebViewActivity.class, intent).setup().get();
    }

    public static WebView webViewOf(RemindWebViewActivity page) {
        return page.findViewById(R.id.webview);
    }

    /** The page navigates to braveno://cmd?params=JSON; returns what its callback "cb" receives. */
    public static JSONObject navigate(WebView webView, String cmd, JSONObject params) throws Exception {
        send(webView, cmd, params.put("callbackName", "cb"));
        return reply(webView, "cb");
    }

    /** The page navigates to braveno://cmd?params=JSON. */
    public static void send(WebView webView, String cmd, JSONObject params) throws Exception {
        String url = "braveno://" + cmd + "?params=" + URLEncoder.encode(params.toString(), "UTF-8");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }

    /** The JSON the last javascript call handed to the named page function. */
    public static JSONObject reply(WebView webView, String callbackName) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:" + callbackName + "(";
        assertTrue(js, js.startsWith(prefix));
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }
}
