package com.braveno.vflow.base;

import android.app.Application;
import android.content.Context;

import com.braveno.sdk.urihandler.SDKWebViewHandlerStore;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.manager.MapManager;
import com.braveno.vflow.manager.MiitHelper;
import com.braveno.vflow.smslogin.SmsLoginManager;
import com.braveno.vflow.webhandler.AppViewHandlerStore;
import com.braveno.vflow.webhandler.CrashHandler;
import com.braveno.wimiftwebview.urihandler.BravenoWebViewHandlerStore;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The app's Application: the one instance that the code reaches through getInstance(). It
 * registers the web-bridge handler stores and starts the app's SDK helpers.
 */
public class JLApplication extends Application {
    private static JLApplication instance;
    /** The push registration id, once the push service has handed it out. */
    public static String regId;

    public static JLApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance().init(this);
        new BravenoWebViewHandlerStore(this);
        new AppViewHandlerStore(this);
        new SDKWebViewHandlerStore(this);
        Fresco.initialize(this);
        SmsLoginManager.getInstance().init(this, Constant.OX_APP_ID, Constant.OX_APP_SECRET);
        MapManager.getInstance().init(this);
        MiitHelper.Init(this, oaid -> Constant.OAID = oaid);
    }
}
