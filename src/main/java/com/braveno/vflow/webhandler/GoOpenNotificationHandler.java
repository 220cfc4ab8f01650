/*
 * Handles the goOpenNotification call by starting the system notification settings screen for this
 * app's package from the call's send source, then reporting success.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;

import org.json.JSONObject;

/**
 * 打开本应用的消息通知设置页, 与{@link CheckNotificationSettingHandler}配合使用
 */
public class GoOpenNotificationHandler extends UriDispatcherHandler {

    public GoOpenNotificationHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "goOpenNotification";
    }

    @Override
    public void onReceiveUri(UriWraper uriWraper, UriResponseCallback uriResponseCallback) {
        checkContext(uriWraper);
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package extra tells the system screen which app's settings to show.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, mApplication.getPackageName());
        uriWraper.getSendSource().startActivity(intent);
        // Success is sent as soon as the screen is started, with an empty JSON object; it says
        // nothing about what the user changes there.
        uriResponseCallback.onSuccess(new JSONObject());
    }

    @Override
    public void onResponsed() {

    }
}
