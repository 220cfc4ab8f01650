/*
 * Handles the "setNavigation" module by passing the whole query JSON to the sender's
 * ITitleBarSet.titleBarSet(result, json), which interprets the keys itself.
 * NavigationAllProxyHandler extends this class and parses the fields itself. Senders of any other
 * type are ignored, and the callback is not invoked.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.sdk.listener.ITitleBarSet;

/**
 * 描述: 顶部导航栏设置
 */
public class NavigationSetHandler extends UriDispatcherHandler {

    public NavigationSetHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "setNavigation";
    }

    @Override
    public void onReceiveUri(final UriWraper pUri, final UriResponseCallback result) {
        checkContext(pUri);
        // The response is left to the ITitleBarSet implementation, which receives the callback.
        if (pUri.getSendSource() instanceof ITitleBarSet) {
            /*
             * 1.标题：title
             * 2.是否可返回：backEnable
             * 3.导航栏右侧菜单：menu， 自定义，具体如下：
             *  [{"id":0,"titile":"分享","icon":"icon.png"},
                    {"id":2,"titile":"容错","icon":"icon.png"}
                ];
             * 4.更改后是否恢复：reset
             */
            ((ITitleBarSet) pUri.getSendSource()).titleBarSet(result, pUri.getQueryParameter());
        }
    }

    @Override
    public void onResponsed() {

    }
}
