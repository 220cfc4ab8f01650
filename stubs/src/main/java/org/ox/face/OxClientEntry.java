/*
 * Stand-in for the one-click login SDK (org.ox.face): carrier one-click sign-in is not available
 * here. Every action is answered at once with code "-1", so the app keeps to its own SMS-code
 * login and never opens the SDK's sign-in page.
 */
package org.ox.face;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.ox.base.OxAuthLoginActivityCallbacks;
import org.ox.base.OxLoginThemeConfig;
import org.ox.base.OxNotifier;
import org.ox.base.OxRequestParam;
import org.ox.base.OxRequestResult;

public class OxClientEntry {

    private static final String UNAVAILABLE_CODE = "-1";

    private static OxNotifier sNotifier;

    public static void setDebugMode(boolean debug) {
    }

    public static void setDefaultTimeout(int timeoutMillis) {
    }

    public static void init(Context context, OxRequestParam param, OxNotifier notifier) {
        sNotifier = notifier;
        answer(param);
    }

    /**
     * Returns -1: the action could not be started.
     */
    public static int requestAction(OxRequestParam param) {
        answer(param);
        return -1;
    }

    public static void setLoginThemeConfig(OxLoginThemeConfig config) {
    }

    public static void setAuthLoginActivityCallback(OxAuthLoginActivityCallbacks callbacks) {
    }

    public static void finishAuthActivity() {
    }

    private static void answer(OxRequestParam param) {
        if (sNotifier == null) {
            return;
        }
        String data;
        try {
            data = new JSONObject().put("code", UNAVAILABLE_CODE).put("msg", "one-click login unavailable").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sNotifier.onActionResult(new OxRequestResult(param == null ? null : param.getActionType(), data));
    }
}
