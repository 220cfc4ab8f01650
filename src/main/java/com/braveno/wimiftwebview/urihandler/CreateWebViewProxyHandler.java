/*
 * Keeps all of CreateWebViewHandler's behaviour and changes only its module name, to
 * WebView.create.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

/**
 * 描述:H5专用，打开新的页面, 同{@link CreateWebViewHandler}
 */
public class CreateWebViewProxyHandler extends CreateWebViewHandler {

    public CreateWebViewProxyHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "WebView.create";
    }
}
