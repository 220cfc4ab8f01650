/*
 * Answers the showVipDialog module call by opening the VIP selection dialog on the page that sent
 * the URI. Nothing is passed back through the response callback.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.dialog.SelectVipDialog;

/**
 * 打开会员开通弹窗
 */
public class BuyVipHandler extends UriDispatcherHandler {

    public BuyVipHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "showVipDialog";
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {
        // The sending Activity is the dialog's host; no query parameter of the URI is read.
        SelectVipDialog dialog = new SelectVipDialog(uri.getSendSource());
        dialog.show();
    }

    @Override
    public void onResponsed() {

    }
}
