/*
 * Registers the SDK web-view handlers with ModuleHandlerStore by returning their classes from
 * registHandlers. Each listed class has a public constructor that takes an Application.
 */
package com.braveno.sdk.urihandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.ModuleHandlerStore;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;

/**
 * <p/>
 * 注册会话Handler
 */
public class SDKWebViewHandlerStore extends ModuleHandlerStore {

    public SDKWebViewHandlerStore(Application context) {
        super(context);
    }

    @Override
    protected <T extends UriDispatcherHandler> Class<T>[] registHandlers() {
        //会话Handler注册
        Class[] clazzes = {
                ToHomeHandler.class,
                OpenWeShareHandler.class,//打开会话
                ExitWebViewHandler.class,//退出WebView
                FreshHandler.class,//刷新
                AlertHandler.class,//提示
                BackHandler.class,//返回
                FreshHandler.class,//刷新
                SetClientInfoHandler.class,//setClientInfo,主要作用于设置title
        };
        // The array is built as a raw Class[] and returned under the generic Class<T>[] type
        // without a check.
        return clazzes;
    }
}
