/*
 * Keeps all of CloseWebViewHandler's behaviour and changes only its module name, to WebView.close.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

/**
 * 描述:H5专用，关闭页面, 同{@link CloseWebViewHandler}
 */
public class CloseWebViewProxyHandler extends CloseWebViewHandler {

    public CloseWebViewProxyHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "WebView.close";
    }
}
