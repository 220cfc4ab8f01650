/*
 * Handles module "back" with the same steps as FreshHandler: the same finishing check, the same
 * onFresh call and the same reply text. The sender activity is not closed here.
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
 * Handles module "back". It refreshes the page when the sender is a BravenoWebViewActivity, then
 * replies with success.
 */
public class BackHandler extends UriDispatcherHandler {

    public BackHandler(Application context) {
        super(context);
    }

    @Override
    protected String initModuleName() {//返回激活Handler的module, 通过跳转深层链接所带的query中的Module字段判断是否调用此Handler
        return "back";
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {//接收传递过来的数据，通过UriResponseCallback进行回调
        checkContext(uri);
        // A finishing sender makes the call throw BaseException before any refresh or reply, so
        // result is not called on that path.
        if (uri.getSendSource().isFinishing()) {
            throw new BaseException(BaseException.Kind.UNEXPECTED, "fromSDK", "activity is finished");
        }

        Activity activity = uri.getSendSource();
        // Any other sender type skips the refresh but still falls through to the success reply.
        if (activity instanceof BravenoWebViewActivity) {
            ((BravenoWebViewActivity) activity).onFresh();
        }

        try {
            JSONObject retJson = new JSONObject();
            retJson.put("fromSDK", 1);
            retJson.put("success", 1);
            retJson.put("ret", "执行返回成功");

            // If a put throws JSONException, only the stack trace is printed and the caller gets
            // no reply.
            result.onSuccess(retJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponsed() {

    }
}
