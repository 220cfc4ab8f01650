package com.braveno.app.kits.core.modules;

import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.navigate;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.openPage;
import static com.braveno.app.kits.core.modules.WebBridgeTestSupport.webViewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriDispatcherTest {

    @Test
    public void anUnknownCommandIsRefusedToTheCallerAndToThePage() throws Exception {
        try {
            UriDispatcher.dispatcher(UriWraper.from("braveno://UI.toast?message=saved"));
            fail("an unknown command was dispatched");
        } catch (NotSupportSchemeException e) {
            assertEquals(NotSupportedAuthorityException.class, e.getClass());
            assertEquals("braveno module : not support UI.toast!", e.getMessage());
        }

        JSONObject reply = navigate(webViewOf(openPage()), "UI.toast", new JSONObject().put("message", "saved"));
        assertEquals(-1, reply.getInt("status"));
        assertFalse(reply.has("data"));
    }
}
