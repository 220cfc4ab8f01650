/*
 * Keeps all of NavigationAllProxyHandler's behaviour and changes only the module name that
 * initModuleName returns, to Nav.setBack.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

/**
 * 描述:H5专用，设置返回按钮, 同{@link NavigationAllProxyHandler}
 */
public class NavigationBackProxyHandler extends NavigationAllProxyHandler {

    public NavigationBackProxyHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "Nav.setBack";
    }
}
