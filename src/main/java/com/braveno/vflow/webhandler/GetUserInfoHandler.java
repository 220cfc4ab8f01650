/*
 * Answers the getUserInfo module call with the current login token and, when a user record is
 * loaded, its user id, both taken from the User singleton.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoHandler extends UriDispatcherHandler {

    public GetUserInfoHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "getUserInfo";
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {
        JSONObject rootJson = new JSONObject();
        try {
            // org.json drops a key whose value is null, so "token" is left out when no token is
            // stored.
            rootJson.put("token", User.getInstance().getUserToken());
            // userId is added only when a user record exists. Without one, the reply holds at most
            // {"token": ...}.
            if(User.getInstance().getUsersBean()!=null){
                rootJson.put("userId", User.getInstance().getUsersBean().getId());
            }
        } catch (JSONException e) {
        }

        result.onSuccess(rootJson);
    }

    @Override
    public void onResponsed() {

    }

    /**
     * 是否打开的消息通知
     */
    public static boolean isNotificationEnabled(Context context) {

        // Returns the same app-level notification switch as CheckNotificationSettingHandler.
        NotificationManagerCompat notification = NotificationManagerCompat.from(context); //实例化通知管理兼容工具类
        boolean areNotificationsEnabled = notification.areNotificationsEnabled();  //获取手机通知状态
        return areNotificationsEnabled;
    }

}
