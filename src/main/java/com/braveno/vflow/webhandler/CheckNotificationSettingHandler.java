/*
 * Answers the checkNotificationSetting module call with whether the app may post notifications,
 * read through NotificationManagerCompat on the sending page. The static check can also be called
 * on its own with any Context.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查是否开启了消息通知
 */
public class CheckNotificationSettingHandler extends UriDispatcherHandler {

    public CheckNotificationSettingHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "checkNotificationSetting";
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {
        boolean isOpen = isNotificationEnabled(uri.getSendSource());
        JSONObject jsonObject = new JSONObject();
        // Putting a boolean under a non-null key does not throw. The empty catch only satisfies
        // the checked exception.
        try {
            jsonObject.put("isOpen", isOpen);
        } catch (JSONException e) {
        }
        // The reply always has one key, for example {"isOpen":false} when the user has blocked the
        // app's notifications.
        result.onSuccess(jsonObject);
    }

    @Override
    public void onResponsed() {

    }

    /**
     * 是否打开的消息通知
     */
    public static boolean isNotificationEnabled(Context context) {

        // The result is the app-level switch as reported by the compat library.
        NotificationManagerCompat notification = NotificationManagerCompat.from(context); //实例化通知管理兼容工具类
        boolean areNotificationsEnabled = notification.areNotificationsEnabled();  //获取手机通知状态
        return areNotificationsEnabled;
    }

}
