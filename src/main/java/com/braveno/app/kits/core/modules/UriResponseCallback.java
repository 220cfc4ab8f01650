package com.braveno.app.kits.core.modules;

import com.braveno.app.kits.core.exception.BaseException;

import org.json.JSONObject;

/**
 * The answer channel a handler gets with each Uri: it passes the result to the dispatcher's
 * callback, then tells the handler that it has responded.
 */
public class UriResponseCallback {
    private final UriDispatcherHandler mHandler;
    private final UriCallback mCallback;

    UriResponseCallback(UriDispatcherHandler handler, UriCallback callback) {
        this.mHandler = handler;
        this.mCallback = callback;
    }

    public void onSuccess(JSONObject result) {
        mCallback.onSuccess(result);
        mHandler.onResponsed();
    }

    public void onFailed(BaseException e) {
        mCallback.onFailed(e);
        mHandler.onResponsed();
    }
}
