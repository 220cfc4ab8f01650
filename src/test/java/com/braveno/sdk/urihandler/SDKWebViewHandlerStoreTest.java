/*
 * Tests the path from a page's bridge message to an SDK web page. openPage opens a
 * RemindWebViewActivity, and send delivers _createSdkView with a URL. The intent that this starts
 * is then used to build a BravenoWebViewActivity. That page loads the URL and registers a bridge
 * under JavascriptBridge.API_NAMESPACE. The test calls the bridge's require method by reflection,
 * the way page script would, and reply reads what the bridge sends back to a named callback.
 */
package com.braveno.sdk.urihandler;

import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.PAGE;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.openPage;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.reply;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.send;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.webViewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.braveno.sdk.BravenoWebViewActivity;
import com.braveno.sdk.R;
import com.braveno.sdk.webview.JavascriptBridge;
import com.braveno.vflow.activity.RemindWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SDKWebViewHandlerStoreTest {

    @Test
    public void aPageOpensAnSdkPageOnItsUrlWhichShowsAToastThroughTheJsBridgeAndExits() throws Exception {
        RemindWebViewActivity opener = openPage();
        send(webViewOf(opener), "_createSdkView", new JSONObject().put("url", PAGE + "?from=sdk"));
        // The opener starts a separate SDK page instead of loading the URL itself; the URL travels
        // in the intent under URL_KEY.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertEquals(PAGE + "?from=sdk", intent.getStringExtra(BravenoWebViewActivity.URL_KEY));
        BravenoWebViewActivity page = Robolectric.buildActivity(BravenoWebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview_main);
        assertEquals(PAGE + "?from=sdk", shadowOf(webView).getLastLoadedUrl());
        Object bridge = shadowOf(webView).getJavascriptInterface(JavascriptBridge.API_NAMESPACE);
        // The interface object is typed only as Object, so require is found by reflection.
        // setAccessible lets the call go through even if the bridge's class is not public.
        Method require = bridge.getClass().getMethod("require", String.class, String.class);
        require.setAccessible(true);

        // Each call passes a method name and a JSON string, where callbackName names the script
        // function that gets the reply. For toast, the reply carries fromSDK 1 and success 1.
        require.invoke(bridge, "toast", "{\"content\":\"saved\",\"callbackName\":\"onToast\"}");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        JSONObject toast = reply(webView, "onToast");
        assertEquals(1, toast.getInt("fromSDK"));
        assertEquals(1, toast.getInt("success"));

        // exit replies success 1 and then finishes the page.
        require.invoke(bridge, "exit", "{\"callbackName\":\"onExit\"}");
        assertEquals(1, reply(webView, "onExit").getInt("success"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBackKeyClosesAnSdkPageWithNoHistory() throws Exception {
        RemindWebViewActivity opener = openPage();
        send(webViewOf(opener), "_createSdkView", new JSONObject().put("url", PAGE + "?from=sdk"));
        BravenoWebViewActivity page = Robolectric.buildActivity(BravenoWebViewActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        // With no page history, the back key is consumed (onKeyDown returns true) and the activity
        // finishes instead of navigating within the WebView.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(page.isFinishing());
    }
}
