/*
 * Answers "gobackToRootViewController" by reading a "type" query value, which defaults to 1, and
 * routing to the main screen. Type 4 calls openMain with "endIndex", as GoMineHandler does. Any
 * other type calls it with "startIndex" and posts "go_home", as GoHomeHandler does.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.activity.MainActivity;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.helper.EventBusHelper;

/**
 * @describe 相当于退回到root去
 */

public class GobackToRootViewControllerHandler extends UriDispatcherHandler {

    public GobackToRootViewControllerHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "gobackToRootViewController";
    }

    @Override
    public void onReceiveUri(UriWraper uriWraper, UriResponseCallback uriResponseCallback) {
        // Example: a request with no type parameter yields 1 and takes the else branch, while
        // type=4 goes to endIndex.
        int type = uriWraper.getQueryParameter("type", 1);
        if (type == 4) {
            MainActivity.openMain(uriWraper.getSendSource(), "endIndex");
        } else {
            MainActivity.openMain(uriWraper.getSendSource(), "startIndex");
            // The event is posted only in the home branch, never for type 4.
            EventBusHelper.post(new MessageEvent("go_home"));
        }
    }

    @Override
    public void onResponsed() {

    }


}
