/*
 * Answers "goMine" by calling MainActivity.openMain with the "endIndex" key. It posts no event and
 * never calls back.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.activity.MainActivity;

/**
 * @describe 我的tab
 */

public class GoMineHandler extends UriDispatcherHandler {

    public GoMineHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "goMine";
    }

    @Override
    public void onReceiveUri(UriWraper uriWraper, UriResponseCallback uriResponseCallback) {
        // GobackToRootViewControllerHandler makes this same call when type is 4.
        MainActivity.openMain(uriWraper.getSendSource(), "endIndex");
    }

    @Override
    public void onResponsed() {

    }


}
