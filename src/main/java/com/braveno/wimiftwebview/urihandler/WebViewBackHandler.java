/*
 * Handles the "WebView.goBack" URI by calling onGoBack on the sending activity when it implements
 * IWebViewBackAble, then replying with an empty JSON object. Any other sender gets an
 * unexpected-error failure, and nothing navigates.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.wimiftwebview.IWebViewBackAble;

import org.json.JSONObject;

public class WebViewBackHandler extends UriDispatcherHandler {
    public WebViewBackHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "WebView.goBack";
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {
        // The type check is the only condition; success is reported as soon as onGoBack returns,
        // whatever that call did.
        if (uri.getSendSource() instanceof IWebViewBackAble) {
            IWebViewBackAble webViewBackAble = (IWebViewBackAble) uri.getSendSource();
            webViewBackAble.onGoBack();
            result.onSuccess(new JSONObject());
        } else {
            result.onFailed(new BaseException(BaseException.Kind.UNEXPECTED, "wallet-513", "current webView could't goBlackeAble"));
        }

    }

    @Override
    public void onResponsed() {

    }
}
