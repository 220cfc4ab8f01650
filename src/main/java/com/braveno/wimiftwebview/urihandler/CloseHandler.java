/*
 * Handles the "closeWebview" module. The sender must implement ICloseWebViewAble. The "data" query
 * parameter is parsed as a JSON object and handed to the sender's onCloseWebView, and the callback
 * then succeeds with an empty object. Any other sender gets an onFailed with code wallet-512.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.wimiftwebview.ICloseWebViewAble;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseHandler extends UriDispatcherHandler {

    public CloseHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "closeWebview";
    }

    @Override
    public void onReceiveUri(UriWraper pUri, UriResponseCallback result) {
        if (pUri.getSendSource() instanceof ICloseWebViewAble) {
            JSONObject requeryJson = pUri.getQueryParameter();
            JSONObject resultJson;
            try {
                // A missing data parameter defaults to "{}", giving an empty object. A value that
                // is not a JSON object, such as "[1]" or "abc", raises JSONException.
                resultJson = new JSONObject(requeryJson.optString("data","{}"));
            } catch (JSONException pE) {
                pE.printStackTrace();
                // Malformed data is thrown as code wallet-511 instead of going to result.onFailed.
                // The dispatcher's own exception handling decides what the caller sees.
                throw new BaseException(BaseException.Kind.UNEXPECTED, "wallet-511", "data must be a json format");
            }
            ICloseWebViewAble closeWebViewAble = ((ICloseWebViewAble) pUri.getSendSource());
            // The close callback runs before onSuccess, so the sender receives the data before the
            // JS side is told the call succeeded.
            closeWebViewAble.onCloseWebView(resultJson);
            result.onSuccess(new JSONObject());
        } else {
            result.onFailed(new BaseException(BaseException.Kind.UNEXPECTED, "wallet-512", "current webView could't closeable"));
        }
    }

    @Override
    public void onResponsed() {

    }


}
