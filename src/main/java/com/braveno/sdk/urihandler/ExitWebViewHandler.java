/*
 * Closes the sending activity for module "exit": it replies success first and then calls finish()
 * on that activity. The reply carries only fromSDK and success, with no "ret" text.
 */
package com.braveno.sdk.urihandler;

import android.app.Application;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出webView
 */
public class ExitWebViewHandler extends UriDispatcherHandler {

    public ExitWebViewHandler(Application context) {
        super(context);
    }

    @Override
    protected String initModuleName() {//返回激活Handler的module, 通过跳转深层链接所带的query中的Module字段判断是否调用此Handler
        return "exit";
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {//接收传递过来的数据，通过UriResponseCallback进行回调
        try {
            checkContext(uri);
            if (uri.getSendSource().isFinishing()) {
                // This throw comes before both the reply and finish(), so a finishing sender is
                // neither answered nor finished again.
                throw new BaseException(BaseException.Kind.UNEXPECTED, "fromSDK", "activity is finished");
            }
            JSONObject retJson = new JSONObject();
            retJson.put("fromSDK", 1);
            retJson.put("success", 1);

            result.onSuccess(retJson);

            // Runs only after onSuccess returns; a JSONException from a put skips both the reply
            // and the finish.
            uri.getSendSource().finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponsed() {

    }

}
