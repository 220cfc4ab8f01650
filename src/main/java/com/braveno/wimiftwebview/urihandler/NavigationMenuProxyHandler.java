/*
 * Keeps all of NavigationAllProxyHandler's behaviour and changes only the module name that
 * initModuleName returns, to Nav.setMenu.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

/**
 * 描述:H5专用，设置导航栏右侧菜单, 同{@link NavigationAllProxyHandler}
 */
public class NavigationMenuProxyHandler extends NavigationAllProxyHandler {

    public NavigationMenuProxyHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "Nav.setMenu";
    }
}
