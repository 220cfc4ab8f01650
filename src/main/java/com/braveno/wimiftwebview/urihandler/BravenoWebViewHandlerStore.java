/*
 * Gives the parent ModuleHandlerStore a fixed array of URI handler classes, built from the
 * Application passed to the constructor. The store itself adds no other logic; which handlers
 * exist depends only on the array returned by registHandlers.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.ModuleHandlerStore;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;

public class BravenoWebViewHandlerStore extends ModuleHandlerStore {
    public BravenoWebViewHandlerStore(Application application) {
        super(application);
    }

    @Override
    protected <T extends UriDispatcherHandler> Class<T>[] registHandlers() {
        // Java cannot create a generic array, so a raw Class array is cast to Class<T>[]. The
        // array holds twenty-one classes, each listed once, in the order written here.
        Class<T> clazzes[] = new Class[]{
                CreateWebViewHandler.class,
                CreateSdkWebViewHandler.class,
                CloseWebViewHandler.class,
                NavigationSetHandler.class,
                StorageSetHandler.class,
                StorageGetHandler.class,
                CreateWebViewProxyHandler.class,
                CloseWebViewProxyHandler.class,
                NavigationTitleSetProxyHandler.class,
                StorageSetProxyHandler.class,
                StorageGetProxyHandler.class,
                StoragRemoveProxyHandler.class,
                NavigationBackProxyHandler.class,
                NavigationAllProxyHandler.class,
                NavigationMenuProxyHandler.class,
                SysChoiceImageHanler.class,
                OpenInnerBrowserHandler.class,
                ClipBoardHandler.class,
                SysContactsHandler.class,
                CloseHandler.class,
                WebViewBackHandler.class
        };
        return clazzes;
    }
}
