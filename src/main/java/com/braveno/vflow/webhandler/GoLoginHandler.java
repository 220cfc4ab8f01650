/*
 * Answers "goLogin" by starting the SMS login flow through SmsLoginManager. It does this only when
 * the user is not logged in and the sending activity is not finishing. The response callback is
 * only written to the log and is never invoked.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.smslogin.SmsLoginManager;

/**
 * @describe 登录，可在任何地方 调用到登录界面
 */

public class GoLoginHandler extends UriDispatcherHandler {

    public GoLoginHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "goLogin";
    }

    @Override
    public void onReceiveUri(UriWraper uriWraper, UriResponseCallback uriResponseCallback) {
        // A logged-in user skips login entirely, and a finishing activity is never used as the
        // host for the login flow.
        if (!User.getInstance().isLogin() && !uriWraper.getSendSource().isFinishing()) {
            SmsLoginManager.getInstance().login(uriWraper.getSendSource());
        }
        // Runs in both branches, right after the login call returns. It only logs the callback
        // object.
        JLog.d("登录成功 ----- " + uriResponseCallback);
    }

    /**
     * Only writes to the log.
     */
    @Override
    public void onResponsed() {
        JLog.d("登录成功");
    }
}
