/*
 * Shows the "content" query parameter of a module "toast" URI as a long toast on the sending
 * activity, then replies success through the callback. A sender that is already finishing gets a
 * BaseException instead, with no toast and no reply.
 */
package com.braveno.sdk.urihandler;

import android.app.Application;
import android.widget.Toast;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示
 */
public class AlertHandler extends UriDispatcherHandler {

    public AlertHandler(Application context) {
        super(context);
    }

    @Override
    protected String initModuleName() {//返回激活Handler的module, 通过跳转深层链接所带的query中的Module字段判断是否调用此Handler
        return "toast";
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {//接收传递过来的数据，通过UriResponseCallback进行回调
        checkContext(uri);
        if (uri.getSendSource().isFinishing()) {
            throw new BaseException(BaseException.Kind.UNEXPECTED, "fromSDK", "activity is finished");
        }
        // The text is read before the toast is built, and whatever getQueryParameter returns is
        // handed to setText unchanged.
        String msg = uri.getQueryParameter("content");

        Toast toast = Toast.makeText(uri.getSendSource(), "", Toast.LENGTH_LONG);
        toast.setText(msg);
        toast.show();

        try {
            JSONObject retJson = new JSONObject();
            retJson.put("fromSDK", 1);
            retJson.put("success", 1);
            retJson.put("ret", "执行显示成功");

            // Reached only when all three puts succeed; on a JSONException the stack trace is
            // printed and result is never called.
            result.onSuccess(retJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponsed() {

    }
}
