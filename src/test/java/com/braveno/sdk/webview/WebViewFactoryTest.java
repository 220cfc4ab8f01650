/*
 * Registers the JS bridge on a Robolectric WebView and calls it as a page would, through the
 * interface object that Robolectric's shadow records under the bridge's namespace. An unknown
 * method gets no answer, bad JSON gets the error answer and leaves the screen open, and a valid
 * close request gets the exit answer and finishes the activity.
 */
package com.braveno.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewFactoryTest {

    @Test
    public void aPageClosesItsScreenThroughTheBridgeAndUnknownCallsGetNoAnswer() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(screen);
        // addJsListener is what adds the bridge, and the interface lookup below relies on it.
        WebViewFactory.getInstance(screen).addJsListener(webView);
        JavascriptBridge.JavascriptInterface page = (JavascriptBridge.JavascriptInterface)
                shadowOf(webView).getJavascriptInterface(JavascriptBridge.API_NAMESPACE);

        assertNull(page.require("openCamera", "{}"));
        assertEquals("{\"ret\":\"参数有误\"}", page.require(CloseWebViewFunction.JS_METHOD_NAME, "not json"));
        // Finishing may be posted to the main looper, so the looper is drained before checking
        // that the refused call left the screen open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        assertEquals("{\"ret\":\"已退出\"}",
                page.require(CloseWebViewFunction.JS_METHOD_NAME, "{\"callbackName\":\"onClosed\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
