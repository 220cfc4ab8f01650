/*
 * Answers "goHome" by calling MainActivity.openMain with the "startIndex" key and then posting a
 * "go_home" MessageEvent through EventBusHelper. GobackToRootViewControllerHandler does the same
 * two steps for any type other than 4.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.activity.MainActivity;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.helper.EventBusHelper;

public class GoHomeHandler extends UriDispatcherHandler {

    public GoHomeHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "goHome";
    }

    @Override
    public void onReceiveUri(UriWraper uriWraper, UriResponseCallback uriResponseCallback) {
        // openMain is called before the event is posted.
        MainActivity.openMain(uriWraper.getSendSource(), "startIndex");
        // The response callback is not used, so no reply goes back to the web page.
        EventBusHelper.post(new MessageEvent("go_home"));
    }

    @Override
    public void onResponsed() {

    }


}
