/*
 * Exercises how RemindWebViewActivity is reached and what its storage and close bridge calls do,
 * under Robolectric. The first test types an address into WebViewTestActivity and checks that the
 * started intent carries it, with the title bar flag set. The second dispatches PAGE through
 * UriDispatcher and builds the page from the intent that was captured. It then drives bridge calls
 * with WebBridgeTestSupport.navigate, which hands back each call's JSON reply. It expects the data
 * given to closeWebview to come back through the UriCallback passed at dispatch.
 */
package com.braveno.wimiftwebview.urihandler;

import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.PAGE;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.navigate;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.webViewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriCallback;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.widget.EditTextView;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.braveno.wimiftwebview.R;
import com.braveno.wimiftwebview.WebViewTestActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BravenoWebViewHandlerStoreTest {

    @Test
    public void theTestScreenOpensTheTypedAddressInThePageScreen() {
        WebViewTestActivity sender = Robolectric.setupActivity(WebViewTestActivity.class);
        ((EditTextView) sender.findViewById(R.id.et_url)).setDefaultText(PAGE);
        // The click starts the page screen; Robolectric records the intent instead of launching
        // it, and getNextStartedActivity takes that recorded intent.
        sender.findViewById(R.id.btn_next).performClick();

        Intent opened = shadowOf(sender).getNextStartedActivity();
        assertEquals(RemindWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PAGE, opened.getStringExtra(RemindWebViewActivity.URL));
        // The default false makes the assertion fail if the extra is missing, not only if it is
        // false.
        assertTrue(opened.getBooleanExtra(RemindWebViewActivity.HAS_TITLE_BAR, false));
    }

    @Test
    public void aLinkOpensAPageThatStoresReadsRemovesAndClosesWithDataForItsOpener() throws Exception {
        WebViewTestActivity opener = Robolectric.setupActivity(WebViewTestActivity.class);
        // A one-element array lets the anonymous callback store its result, since captured locals
        // must be effectively final.
        final JSONObject[] closed = new JSONObject[1];
        UriDispatcher.dispatcher(UriWraper.from(PAGE, opener), new UriCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                closed[0] = result;
            }

            @Override
            public void onFailed(BaseException e) {
                // Rethrowing turns any failure reported to the callback into a test failure
                // instead of leaving closed[0] null.
                throw e;
            }
        });
        Intent opened = shadowOf(opener).getNextStartedActivity();
        assertEquals(PAGE, opened.getStringExtra(RemindWebViewActivity.URL));
        // The page is built from the very intent the dispatch produced, so it reads the same URL
        // extra the opener sent.
        RemindWebViewActivity page = Robolectric.buildActivity(RemindWebViewActivity.class, opened).setup().get();
        WebView webView = webViewOf(page);

        // A reply status of 1 marks an accepted store and 0 a refused one, as the assertions below
        // use them.
        JSONObject set = navigate(webView, "_setStorage",
                new JSONObject().put("key", "draft").put("value", new JSONObject().put("amount", 300)));
        assertEquals(1, set.getInt("status"));
        JSONObject got = navigate(webView, "_getStorage", new JSONObject().put("key", "draft"));
        assertEquals(300, got.getJSONObject("data").getInt("amount"));
        // a value that is no JSON object is refused, and the stored one stays
        assertEquals(0, navigate(webView, "_setStorage", new JSONObject().put("key", "draft").put("value", "300"))
                .getInt("status"));
        assertEquals(300, navigate(webView, "_getStorage", new JSONObject().put("key", "draft"))
                .getJSONObject("data").getInt("amount"));

        // Removal goes through a differently named action; afterwards the read reply must lack a
        // data key entirely.
        navigate(webView, "Storage.remove", new JSONObject().put("key", "draft").put("value", "{}"));
        assertFalse(navigate(webView, "_getStorage", new JSONObject().put("key", "draft")).has("data"));

        // The data travels as a JSON string, yet the opener's callback must receive it as an
        // object with picked equal to 7, and the page must be finishing.
        navigate(webView, "closeWebview", new JSONObject().put("data", "{\"picked\":7}"));
        assertEquals(7, closed[0].getInt("picked"));
        assertTrue(page.isFinishing());
    }
}
