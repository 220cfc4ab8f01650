package com.braveno.app.kits.core.modules;

import android.app.Application;
import android.text.TextUtils;

import com.braveno.app.kits.core.exception.BaseException;

/**
 * 处理一个module(Uri的host)的Handler, 由{@link ModuleHandlerStore}注册.
 */
public abstract class UriDispatcherHandler {
    protected Application mApplication;

    public UriDispatcherHandler(Application application) {
        this.mApplication = application;
    }

    /**
     * The module (the Uri's host) this handler answers.
     */
    protected abstract String initModuleName();

    public abstract void onReceiveUri(UriWraper uri, UriResponseCallback result);

    /**
     * Called after the handler has answered through its UriResponseCallback.
     */
    public void onResponsed() {
    }

    /**
     * Handlers that work on the sending screen need one.
     */
    protected void checkContext(UriWraper uri) {
        if (uri.getSendSource() == null) {
            throw new BaseException(BaseException.Kind.UNEXPECTED, "wallet-00",
                    "call source is null,please call UriWraper.from(String,Activity)");
        }
    }

    protected String getNotNullParameter(UriWraper uri, String key) {
        String value = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(value)) {
            throw new BaseException(BaseException.Kind.UNEXPECTED, "wallet-00", key + " is null");
        }
        return value;
    }
}
