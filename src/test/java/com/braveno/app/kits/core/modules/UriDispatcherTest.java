package com.braveno.app.kits.core.modules;

import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.PAGE;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.navigate;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.openPage;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.reply;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.send;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.webViewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.braveno.vflow.activity.RemindWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriDispatcherTest {

    @Test
    public void anUnknownCommandIsRefusedToTheCallerAndToThePage() throws Exception {
        try {
            // An unknown command name is refused with a thrown exception whose exact class and
            // message are checked, not just the caught type.
            UriDispatcher.dispatcher(UriWraper.from("braveno://UI.unknown?message=saved"));
            fail("an unknown command was dispatched");
        } catch (NotSupportSchemeException e) {
            assertEquals(NotSupportedAuthorityException.class, e.getClass());
            assertEquals("braveno module : not support UI.unknown!", e.getMessage());
        }

        // The same unknown command sent from a page is answered on its callback with status -1 and
        // no data.
        JSONObject reply = navigate(webViewOf(openPage()), "UI.unknown", new JSONObject().put("message", "saved"));
        assertEquals(-1, reply.getInt("status"));
        assertFalse(reply.has("data"));
    }

    @Test
    public void aPageOpenedByAnotherClosesWithDataAndTheOpenerGetsIt() throws Exception {
        RemindWebViewActivity opener = openPage();
        WebView openerPage = webViewOf(opener);
        // createWebView makes the opener start a second page screen and remember onClosed as the
        // function to answer when that page closes.
        send(openerPage, "createWebView", new JSONObject().put("url", PAGE).put("callbackName", "onClosed"));
        // The second screen is built from the very intent the opener started, so it gets the
        // opener's extras.
        RemindWebViewActivity second = Robolectric.buildActivity(RemindWebViewActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        navigate(webViewOf(second), "closeWebview", new JSONObject().put("data", "{\"picked\":7}"));
        assertTrue(second.isFinishing());
        // The data is sent as a JSON string and arrives at the opener as a JSON object, so picked
        // reads as 7.
        assertEquals(7, reply(openerPage, "onClosed").getJSONObject("data").getInt("picked"));
    }
}
