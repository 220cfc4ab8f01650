/*
 * Opens a web page screen and calls two bridge methods through navigate, which returns each reply
 * as JSON. With notifications turned off in the shadow NotificationManager,
 * checkNotificationSetting must report isOpen false, and goOpenNotification must start the
 * system's per-app notification settings for this package; both replies carry status 1.
 */
package com.braveno.vflow.webhandler;

import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.navigate;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.openPage;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.webViewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.braveno.vflow.activity.RemindWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppViewHandlerStoreTest {

    @Test
    public void aPageFindsNotificationsOffAndOpensTheirSettings() throws Exception {
        RemindWebViewActivity page = openPage();
        WebView webView = webViewOf(page);
        shadowOf((NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);

        // The call takes empty parameters, and its data.isOpen mirrors the disabled setting made
        // just above.
        JSONObject reply = navigate(webView, "checkNotificationSetting", new JSONObject());
        assertEquals(1, reply.getInt("status"));
        assertFalse(reply.getJSONObject("data").getBoolean("isOpen"));

        assertEquals(1, navigate(webView, "goOpenNotification", new JSONObject()).getInt("status"));
        // The settings screen is started from the page activity, so its shadow records the intent
        // with the action and this package as the app extra.
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(page.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
