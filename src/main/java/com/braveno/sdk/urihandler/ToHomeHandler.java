/*
 * Handles module "toHome" by finishing the sending activity. Unlike the other handlers here, it
 * never calls result, so the caller gets no reply on either path.
 */
package com.braveno.sdk.urihandler;

import android.app.Application;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;

public class ToHomeHandler extends UriDispatcherHandler {

    public ToHomeHandler(Application context) {
        super(context);
    }

    @Override
    protected String initModuleName() {
        return "toHome";//返回激活Handler的module, 通过跳转深层链接所带的query中的Module字段判断是否调用此Handler
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {//接收传递过来的数据，通过UriResponseCallback进行回调
        checkContext(uri);
        if (uri.getSendSource().isFinishing()) {
            throw new BaseException(BaseException.Kind.UNEXPECTED, "fromSDK", "activity is finished");
        }
        // The finishing check above keeps finish() from being called on an activity that is
        // already finishing; such a sender gets a BaseException instead.
        uri.getSendSource().finish();
    }

    @Override
    public void onResponsed() {

    }
}
