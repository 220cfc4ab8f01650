/*
 * Answers "sureOrder" by opening SureOrderActivity with goodsId, lotteryId and isFullAddress taken
 * from the query. They are put as extras under the same keys, and nothing is returned to the
 * caller.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;
import android.content.Intent;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.activity.SureOrderActivity;

/**
 * @describe 转到确认订单
 */

public class GoSureOrderHandler extends UriDispatcherHandler {

    public GoSureOrderHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "sureOrder";
    }

    @Override
    public void onReceiveUri(UriWraper uriWraper, UriResponseCallback uriResponseCallback) {
        Intent intent = new Intent(uriWraper.getSendSource(), SureOrderActivity.class);
        // Values are forwarded as read, with no check or default here. Parsing them is left to
        // SureOrderActivity.
        intent.putExtra("goodsId", uriWraper.getQueryParameter("goodsId"));
        intent.putExtra("lotteryId", uriWraper.getQueryParameter("lotteryId"));     //抽奖id
        intent.putExtra("isFullAddress", uriWraper.getQueryParameter("isFullAddress"));    //是否需要记录详细地址
        // Like the lottery handler, this starts the activity from the send source with no new-task
        // flag.
        uriWraper.getSendSource().startActivity(intent);
    }

    @Override
    public void onResponsed() {

    }


}
