/*
 * Forwards a nested URI for module "openWeshare". It reads the "uri" query parameter of the
 * incoming URI and feeds that string back into UriDispatcher, wrapped with the same sender
 * activity.
 */
package com.braveno.sdk.urihandler;

import android.app.Activity;
import android.app.Application;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.util.NetUtils;
import com.braveno.sdk.BravenoWebViewActivity;
import com.braveno.sdk.utils.Log;

public class OpenWeShareHandler extends UriDispatcherHandler {

    /**
     * Name of the query parameter that holds the nested URI string.
     */
    protected final static String URI_KEY = "uri";

    public OpenWeShareHandler(Application context) {
        super(context);
    }

    @Override
    protected String initModuleName() {
        return "openWeshare";//返回激活Handler的module, 通过跳转深层链接所带的query中的Module字段判断是否调用此Handler
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {//接收传递过来的数据，通过UriResponseCallback进行回调
        checkContext(uri);
        if (uri.getSendSource().isFinishing()) {
            throw new BaseException(BaseException.Kind.UNEXPECTED, "fromSDK", "activity is finished");
        }

        // The URI is forwarded only when the sender is a BravenoWebViewActivity; for other senders
        // the call returns and does nothing. Neither path replies through result.
        Activity activity = uri.getSendSource();
        if (activity instanceof BravenoWebViewActivity) {
            String url = uri.getQueryParameter(URI_KEY);
            // Logs the nested URI string before dispatch, so the value handed to UriWraper.from
            // can be seen.
            Log.e("url=" + url);
            // Dispatch starts from a new UriWraper, so the original uri and its result callback
            // are not passed on; only the string and the sender activity are.
            UriDispatcher.dispatcher(UriWraper.from(url, uri.getSendSource()));
        }
    }

    @Override
    public void onResponsed() {

    }

    private String connectType() {
        String type = NetUtils.getNetworkTypeName(mApplication);
        //移动网络统一返回WWAN
        if ("2g".equalsIgnoreCase(type) || "3g".equalsIgnoreCase(type) || "wap".equalsIgnoreCase(type)) {
            type = "WWAN";
        }

        return type;
    }
}
