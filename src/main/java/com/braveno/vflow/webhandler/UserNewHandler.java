/*
 * Answers "useNativeNav" by handing the response callback and the full query to the sending
 * activity's titleBarSet, when that activity implements ITitleBarSet. Otherwise nothing follows
 * checkContext.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.sdk.listener.ITitleBarSet;

public class UserNewHandler extends UriDispatcherHandler {


    public UserNewHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "useNativeNav";
    }

    @Override
    public void onReceiveUri(UriWraper uriWraper, UriResponseCallback uriResponseCallback) {
        // checkContext comes from the base class and runs before the type test.
        checkContext(uriWraper);
        // A send source that does not implement ITitleBarSet gets no reply at all.
        if (uriWraper.getSendSource() instanceof ITitleBarSet) {
            ((ITitleBarSet) uriWraper.getSendSource()).titleBarSet(uriResponseCallback, uriWraper.getQueryParameter());
        }
    }

    @Override
    public void onResponsed() {

    }


}
