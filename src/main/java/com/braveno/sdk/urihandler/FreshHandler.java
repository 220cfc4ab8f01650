/*
 * Serves module "fresh" by calling onFresh on a BravenoWebViewActivity sender, then replying
 * success with fromSDK, success and a "ret" text. Its body matches BackHandler step for step,
 * including the reply text.
 */
package com.braveno.sdk.urihandler;

import android.app.Activity;
import android.app.Application;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.sdk.BravenoWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新
 */
public class FreshHandler extends UriDispatcherHandler {

    public FreshHandler(Application context) {
        super(context);
    }

    @Override
    protected String initModuleName() {
        return "fresh";//返回激活Handler的module, 通过跳转深层链接所带的query中的Module字段判断是否调用此Handler
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {//接收传递过来的数据，通过UriResponseCallback进行回调
        checkContext(uri);
        // Checked before any refresh, so a finishing sender gets a BaseException and neither a
        // refresh nor a reply.
        if (uri.getSendSource().isFinishing()) {
            throw new BaseException(BaseException.Kind.UNEXPECTED, "fromSDK", "activity is finished");
        }

        // Only a BravenoWebViewActivity is refreshed. Any other sender still gets the success
        // reply, so success does not mean a refresh took place.
        Activity activity = uri.getSendSource();
        if (activity instanceof BravenoWebViewActivity) {
            ((BravenoWebViewActivity) activity).onFresh();
        }

        try {
            JSONObject retJson = new JSONObject();
            retJson.put("fromSDK", 1);
            retJson.put("success", 1);
            // Every sender gets the same reply object; a JSONException from a put prints the stack
            // trace and leaves result uncalled.
            retJson.put("ret", "执行返回成功");

            result.onSuccess(retJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponsed() {

    }
}
