/*
 * Answers the goChargeRecordView module call by opening ExchangeDetailsActivity from the sending
 * page. The activityCode and title query parameters are passed on as extras, and nothing is sent
 * back through the callback.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;
import android.content.Intent;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.activity.ExchangeDetailsActivity;

public class GoChargeRecordHandler extends UriDispatcherHandler {
    public GoChargeRecordHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "goChargeRecordView";
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {
        Intent intent = new Intent( uri.getSendSource(), ExchangeDetailsActivity.class);
        // A missing parameter comes back as null and is passed to the activity as a null extra.
        String activityCode = uri.getQueryParameter("activityCode");
        String title = uri.getQueryParameter("title");
        intent.putExtra("activityCode", activityCode);
        intent.putExtra("title", title);
        // The activity is started from the sending Activity, so no FLAG_ACTIVITY_NEW_TASK is
        // needed.
        uri.getSendSource().startActivity(intent);
    }

    @Override
    public void onResponsed() {

    }
}
