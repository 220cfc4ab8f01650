/*
 * Answers "goPaymentView" by showing a SelectVipTypeDialog on the sending activity. Unlike most
 * handlers here, it passes the response callback on to the dialog. Any reply to the web page
 * therefore comes from the dialog, not from this class.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.dialog.SelectVipTypeDialog;

/**
 * @describe 缴费入口，展示各种办卡
 */

public class GoPaymentViewHandler extends UriDispatcherHandler {

    public GoPaymentViewHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "goPaymentView";
    }

    @Override
    public void onReceiveUri(UriWraper uriWraper, UriResponseCallback uriResponseCallback) {
        SelectVipTypeDialog selectVipTypeDialog = new SelectVipTypeDialog(uriWraper.getSendSource());
        // The callback is attached before show(), so the dialog holds it from the moment it is
        // visible.
        selectVipTypeDialog.h5Callback(uriResponseCallback);
        selectVipTypeDialog.show();
    }

    @Override
    public void onResponsed() {

    }


}
