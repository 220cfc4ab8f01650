/*
 * Answers the "goCouponsView" route by opening MyCouponActivity from the activity that sent the
 * request; it sends nothing back to the caller.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;
import android.content.Intent;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.activity.MyCouponActivity;

/**
 * @describe 展示抵金券列表
 */

public class GoCouponsViewViewHandler extends UriDispatcherHandler {

    public GoCouponsViewViewHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        // Module name given to the base class; each handler in this package returns a different
        // one.
        return "goCouponsView";
    }

    @Override
    public void onReceiveUri(UriWraper uriWraper, UriResponseCallback uriResponseCallback) {
        Intent intent = new Intent(uriWraper.getSendSource(), MyCouponActivity.class);
        // The new-task flag is set before the start; the response callback is not used, so the web
        // side gets no reply.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        uriWraper.getSendSource().startActivity(intent);
    }

    /**
     * Left empty because this handler keeps no state to react to.
     */
    @Override
    public void onResponsed() {

    }


}
