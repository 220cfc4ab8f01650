/*
 * Applies title-bar settings sent with module "setClientInfo" to the sending activity and replies
 * success. Query values for title, backEnable, hasBackBtn and hasTitleBar are merged into static
 * fields. A BravenoWebViewActivity then gets those fields together with a back listener, while an
 * ITitleBarSet sender gets the raw values. Later back presses reply through the callback of the
 * most recent call.
 */
package com.braveno.sdk.urihandler;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.util.StringUtils;
import com.braveno.sdk.BravenoWebViewActivity;
import com.braveno.sdk.listener.ITitleBarSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * titlebar设置
 */
public class SetClientInfoHandler extends UriDispatcherHandler {

    private static final String FROM_SDK_KEY = "fromSDK";
    private static final String TITLE_KEY = "title";
    private static final String BACK_ENABLE_KEY = "backEnable";
    private static final String HAS_BACK_KEY = "hasBackBtn";
    private static final String HAS_TITLEBAR_KEY = "hasTitleBar";

    /**
     * Replaced on every onReceiveUri, so the back listener always uses the callback of the latest
     * call, not the one active when the listener was installed.
     */
    private Knife knife;

    /**
     * Static, so these settings outlive this handler instance. A parameter left out of a call
     * keeps its earlier value: title "A" stays after a later call that sends only hasTitleBar.
     */
    private static String title = null;
    private static boolean backEnable = true;
    private static boolean hasBackBtn = true;
    private static boolean hasTitleBar = false;

    private BackPressedListener backPressedListener = new BackPressedListener() {

        @Override
        public void onBackPressed() {
            try {
                JSONObject retJson = new JSONObject();
                // Unlike the success reply below, the values here are strings and no success key
                // is set.
                retJson.put(FROM_SDK_KEY, "1");
                retJson.put("requireJs", "1");
                retJson.put("requireJsName", "onBack");
                knife.mResult.onSuccess(retJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public SetClientInfoHandler(Application context) {
        super(context);
    }

    @Override
    protected String initModuleName() {
        return "setClientInfo";//返回激活Handler的module, 通过跳转深层链接所带的query中的Module字段判断是否调用此Handler
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {//接收传递过来的数据，通过UriResponseCallback进行回调
        checkContext(uri);

        //init  调用方法传来的控制参数
        knife = new Knife();
        // Knife is filled before the finishing check, so even a call that then throws replaces the
        // callback the back listener will use.
        knife.mContext = uri.getSendSource();
        knife.mResult = result;
        if (uri.getSendSource().isFinishing()) {
            throw new BaseException(BaseException.Kind.UNEXPECTED, FROM_SDK_KEY, "activity is finished");
        }

        if (!StringUtils.isEmpty(uri.getQueryParameter(TITLE_KEY))) {
            title = uri.getQueryParameter(TITLE_KEY);
        }
        if (!StringUtils.isEmpty(uri.getQueryParameter(BACK_ENABLE_KEY))) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; "1" or "yes"
            // both give false.
            backEnable = Boolean.parseBoolean(uri.getQueryParameter(BACK_ENABLE_KEY));
        }
        if (!StringUtils.isEmpty(uri.getQueryParameter(HAS_BACK_KEY))) {
            hasBackBtn = Boolean.parseBoolean(uri.getQueryParameter(HAS_BACK_KEY));
        }

        if (!StringUtils.isEmpty(uri.getQueryParameter(HAS_TITLEBAR_KEY))) {
            hasTitleBar = Boolean.parseBoolean(uri.getQueryParameter(HAS_TITLEBAR_KEY));
        }

        // A BravenoWebViewActivity gets the merged static settings and the back listener. An
        // ITitleBarSet sender gets the raw query parameters and the callback instead, and the
        // success reply below is sent in both cases.
        Activity activity = uri.getSendSource();
        if (activity instanceof BravenoWebViewActivity) {
            // The default is written into the static field, so it also carries into later calls.
            if (TextUtils.isEmpty(title)) title = "帮你还";
            ((BravenoWebViewActivity) activity).setTitleBarTitle(title, hasTitleBar, hasBackBtn, backEnable);
            ((BravenoWebViewActivity) activity).setBackPressedListener(backPressedListener);
        } else if (uri.getSendSource() instanceof ITitleBarSet) {
            ((ITitleBarSet) uri.getSendSource()).titleBarSet(result, uri.getQueryParameter());
        }

        try {
            JSONObject retJson = new JSONObject();
            retJson.put("fromSDK", 1);
            retJson.put("success", 1);
            retJson.put("ret", "执行返回成功");
            // knife.mResult here is this call's own result, set at the top of the method.
            knife.mResult.onSuccess(retJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponsed() {

    }

    private static class Knife {
        private Activity mContext;
        private UriResponseCallback mResult;
    }


    public interface BackPressedListener {
        void onBackPressed();
    }
}
