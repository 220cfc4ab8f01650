/*
 * Answers "goLotteryRecordView" by opening LotteryRecordActivity. It copies the activityCode,
 * title and isFullAddress query parameters into intent extras under the same names.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;
import android.content.Intent;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.activity.LotteryRecordActivity;

/**
 * @describe 中奖记录页面
 */

public class GoLotteryRecordHandler extends UriDispatcherHandler {

    public GoLotteryRecordHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "goLotteryRecordView";
    }

    @Override
    public void onReceiveUri(UriWraper uriWraper, UriResponseCallback uriResponseCallback) {
        Intent intent = new Intent(uriWraper.getSendSource(), LotteryRecordActivity.class);
        // Each value is forwarded as read, with no check or default in this handler. Validating it
        // is left to LotteryRecordActivity.
        intent.putExtra("activityCode", uriWraper.getQueryParameter("activityCode"));
        intent.putExtra("title", uriWraper.getQueryParameter("title"));
        intent.putExtra("isFullAddress", uriWraper.getQueryParameter("isFullAddress"));    //是否需要记录详细地址
        // Unlike the coupon handler, no new-task flag is added; the activity is started straight
        // from the send source.
        uriWraper.getSendSource().startActivity(intent);
    }

    @Override
    public void onResponsed() {

    }


}
