package com.braveno.app.kits.core.modules;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.util.DeviceUtils;
import com.braveno.app.kits.webview.IFunctionDispatcher;
import com.braveno.app.kits.webview.BravenoSoftWebView;
import com.braveno.sdk.webview.JavascriptBridge;
import com.braveno.utils.log.JLog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能Dispatcher到各个H5Provider实现.
 *
 */
public class WebViewUriDispatcher implements IFunctionDispatcher {

    public static String TAG = WebViewUriDispatcher.class.getSimpleName();
    public static String SDK_PROTOCOL = "sdk_protocol";
    /**
     * Status codes the page receives: 1 on success and 0 on failure, while notSupport sends -1
     * directly.
     */
    private static final int SUCCESS = 1;
    private static final int FAIL = 0;

    /**
     * Weak, so this static field does not keep a finished Activity alive; answer paths check get()
     * for null before posting.
     */
    private static WeakReference<Activity> mContext;
    private static String clientSource;
    /**
     * Stays -1 when the preference was never written.
     */
    private static int isNotch;

    /**
     * Shared by all instances; set by addJsListener and cleared when that bridge's host Activity
     * is destroyed.
     */
    private static JavascriptBridge mJsb;
    /**
     * Empty until getInstance first runs.
     */
    private static String IMEI = "";

    /**
     * 获得一个WebViewUriDispatcher.
     */
    public static WebViewUriDispatcher getInstance(Activity context) {
        // Each call builds a new dispatcher rather than reusing one, and refreshes the static
        // values from the preferences, so callbacks answer with the values read by the latest
        // call.
        SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        WebViewUriDispatcher.clientSource = getPrefs.getString("clientSource", "");
        WebViewUriDispatcher.isNotch = getPrefs.getInt("isNotch", -1);
        IMEI = DeviceUtils.getIMEI(context);
        return new WebViewUriDispatcher(context);
    }


    private WebViewUriDispatcher(Activity context) {
        // Overwrites the static reference, so callbacks created after this answer through the
        // newest Activity.
        WebViewUriDispatcher.mContext = new WeakReference<>(context);
    }

    @Override
    public void dispatcher(String method, final JSONObject json) {
        Log.e(TAG, "dispatcher method >>>> " +method +"  json >>>>" +json.toString());
        // Without a bridge no answer can reach the page, so the command is only logged below and
        // never routed.
        if (mJsb != null) {
            final UriWraper uriWraper = UriWraper.from("braveno://" + method, mContext.get());
            final String callbackName = json.optString("callbackName", "callback");
            uriWraper.addParameter(json);
            // Built here, on the calling thread, so it captures the bridge and Activity current at
            // this moment.
            final WebUriCallback webUriCallback = new WebUriCallback(callbackName);
            if(null != mContext && null !=mContext.get()){
                // Routing runs on the UI thread; an unsupported URI authority is reported back to
                // the page with status -1 through notSupport.
                mContext.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UriDispatcher.dispatcher(uriWraper, webUriCallback);
                        } catch (NotSupportedAuthorityException e) {
                            e.printStackTrace();
                            webUriCallback.notSupport();
                        }
                    }
                });
            }else {
                // With no live Activity, routing runs on the calling thread, and the callback
                // posts no answer, since every answer path requires a live Activity.
                JLog.e("context is null");
                UriDispatcher.dispatcher(uriWraper, new WebUriCallback(callbackName));
            }
        }

        JLog.d("h5 called:", method + "," + json.toString());
    }

    /**
     * Replaces any previous bridge. The lifecycle listener clears it when the host Activity is
     * destroyed, but only if no later call has installed another bridge meanwhile, and then
     * unregisters itself so it acts once.
     */
    public void addJsListener(BravenoSoftWebView webView) {
        mJsb = new JavascriptBridge(webView, this);
        final JavascriptBridge jsb = mJsb;
        final Activity host = mContext != null ? mContext.get() : null;
        if (host != null) {
            host.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Events from other activities pass through; only the Activity that was live
                    // at registration counts.
                    if (activity == host) {
                        if (mJsb == jsb) {
                            mJsb = null;
                        }
                        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
    }

    public static JavascriptBridge getJsb() {
        return mJsb;
    }

    /**
     * 封装一个WebViewCallback.
     */
    static class WebUriCallback implements UriCallback {
        /**
         * Name of the JavaScript function that receives the answer, taken from the command's
         * callbackName.
         */
        private String mmCallbackName;
        // The bridge and screen that sent the command: a later answer still reaches them.
        private final JavascriptBridge mJsb = WebViewUriDispatcher.mJsb;
        private final WeakReference<Activity> mContext = WebViewUriDispatcher.mContext;

        WebUriCallback(String callsbackName) {
            this.mmCallbackName = callsbackName;
        }

        /**
         * Three answer shapes. With fromSDK and requireJs, the function named in requireJsName is
         * called with the string field param parsed as JSON, or null if absent. With fromSDK
         * alone, the result gets isNotch, clientSource and imei added and goes to the callback as
         * is. Any other result is wrapped, e.g. {"a":1} becomes
         * {"isNotch":..,"clientSource":..,"status":1,"data":{"a":1},"imei":..}.
         */
        @Override
        public void onSuccess(final JSONObject result) {
            try {
                if (result != null && result.has("fromSDK")) {
                    // 如果需要js回调那么js回调需要的数据
                    if (result.has("requireJs")) {
                        if (null != mContext && null != mContext.get()) {
                            // A missing requireJsName throws here, and the catch below then drops
                            // the answer without calling any JavaScript.
                            String requireJsName = result.getString("requireJsName");
                            JSONObject param = null;
                            if (result.has("param")) {
                                param = new JSONObject(result.getString("param"));
                            }
                            final JSONObject mparam = param;
                            mContext.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mJsb.requireJavascript(requireJsName, mparam);
                                }
                            });
                        }
                    } else {
                        result.put("isNotch", isNotch);
                        result.put("clientSource", clientSource);
                        result.put("imei", IMEI);
                        if (null != mContext && null != mContext.get()) {
                            mContext.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mJsb.requireJavascript(mmCallbackName, result);
                                }
                            });
                        }
                    }
                } else {
                    final JSONObject rsJson = new JSONObject();
                    rsJson.put("isNotch", isNotch);
                    rsJson.put("clientSource", clientSource);
                    rsJson.put("status", SUCCESS);
                    // With a null result, org.json's put removes the key, so data is absent from
                    // the answer rather than null.
                    rsJson.put("data", result);
                    rsJson.put("imei", IMEI);

                    if (null != mContext && null != mContext.get()) {
                        mContext.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mJsb.requireJavascript(mmCallbackName, rsJson);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Errors whose code contains fromSDK take one of two forms: the message sdkWebviewExit
         * calls the page's sdkWebviewExit function with status 0, while any other message sends
         * success 0 and an empty imageData to the callback. All other errors reach the callback
         * with status 0 plus errorDesc and errorCode.
         */
        @Override
        public void onFailed(BaseException e) {
            try {
                if (e.getCode().contains("fromSDK")) {
                    if ("sdkWebviewExit".equals(e.getMessage())) {
                        final JSONObject rsJson = new JSONObject();
                        rsJson.put("isNotch", isNotch);
                        rsJson.put("clientSource", clientSource);
                        rsJson.put("imei", IMEI);
                        rsJson.put("errorDesc", e.getMessage());
                        rsJson.put("errorCode", e.getCode());
                        rsJson.put("status", FAIL);
                        if (null != mContext && null != mContext.get()) {
                            mContext.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mJsb.requireJavascript("sdkWebviewExit", rsJson);
                                }
                            });
                        }
                    } else {
                        if (null != mContext && null != mContext.get()) {
                            // This form reports failure under the key success, not status, and
                            // carries no error code or message.
                            final JSONObject resultJson = new JSONObject();
                            resultJson.put("isNotch", isNotch);
                            resultJson.put("clientSource", clientSource);
                            resultJson.put("imei", IMEI);
                            resultJson.put("success", FAIL);
                            resultJson.put("imageData", "");

                            mContext.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mJsb.requireJavascript(mmCallbackName, resultJson);
                                }
                            });
                        }
                    }
                } else {
                    final JSONObject mJson = new JSONObject();
                    mJson.put("isNotch", isNotch);
                    mJson.put("clientSource", clientSource);
                    mJson.put("imei", IMEI);
                    mJson.put("errorDesc", e.getMessage());
                    mJson.put("errorCode", e.getCode());
                    mJson.put("status", FAIL);
                    JLog.i("handleResult", mJson.toString());
                    if (null != mContext && null != mContext.get()) {
                        mContext.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mJsb.requireJavascript(mmCallbackName, mJson);
                            }
                        });
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        /**
         * Sent when UriDispatcher rejects the URI's authority; status -1 lets the page tell an
         * unsupported command apart from one that failed.
         */
        public void notSupport() {
            final JSONObject rsJson = new JSONObject();
            try {
                rsJson.put("isNotch", isNotch);
                rsJson.put("clientSource", clientSource);
                rsJson.put("imei", IMEI);
                // If a put throws, the partly filled object is still sent below.
                rsJson.put("status", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != mContext && null != mContext.get()) {
                mContext.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mJsb.requireJavascript(mmCallbackName, rsJson);
                    }
                });
            }
        }
    }
}
