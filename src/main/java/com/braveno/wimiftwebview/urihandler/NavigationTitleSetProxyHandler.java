/*
 * Keeps all of NavigationAllProxyHandler's behaviour and changes only the module name that
 * initModuleName returns, to Nav.setTitle.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

/**
 * 描述:H5专用，设置标题, 同{@link NavigationAllProxyHandler}
 */
public class NavigationTitleSetProxyHandler extends NavigationAllProxyHandler {

    public NavigationTitleSetProxyHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "Nav.setTitle";
    }
}
