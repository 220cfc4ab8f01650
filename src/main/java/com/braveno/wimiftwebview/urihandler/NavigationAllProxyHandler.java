/*
 * Handles the "Nav.setAll" module by reading each title bar setting from the query JSON and
 * calling the sender's expanded ITitleBarSet.titleBarSet overload. It reuses
 * NavigationSetHandler's construction and onResponsed and replaces its module name and URI
 * handling. A sender that does not implement ITitleBarSet gets no callback at all.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.sdk.listener.ITitleBarSet;
import com.braveno.utils.log.JLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:H5专用，定制所有属性协议
 */
public class NavigationAllProxyHandler extends NavigationSetHandler {

    public NavigationAllProxyHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "Nav.setAll";
    }

    @Override
    public void onReceiveUri(final UriWraper pUri, final UriResponseCallback result) {
        checkContext(pUri);
        if (pUri.getSendSource() instanceof ITitleBarSet) {
            /*
             * 1.标题：title
             * 2.是否可返回：backEnable
             * 3.导航栏右侧菜单：menu， 自定义，具体如下：
             *  [{"id":0,"titile":"分享","icon":"icon.png"},
                    {"id":2,"titile":"容错","icon":"icon.png"}
                ];
             * 4.更改后是否恢复：reset（默认false）
             */
            JSONObject menuData = pUri.getQueryParameter();
            String title = "";
            // Missing keys keep their defaults: title "", backEnable true, backId -1, no menu and
            // reset false.
            if (menuData.has("title")) {
                title = menuData.optString("title");
            }
            boolean backEnable = true;
            if (menuData.has("backEnable")) {
                backEnable = menuData.optBoolean("backEnable", true);
            }
            int backId = -1;
            // The key is read as "backID", with a capital D. A JSON key such as "backId" is not
            // picked up and leaves -1.
            if (menuData.has("backID")) {
                backId = menuData.optInt("backID", -1);
            }
            JSONArray menuArray = null;
            try {
                // optString returns "" when "menu" is absent, and JSONArray("") throws, so
                // menuArray stays null. A menu sent as a real JSON array is turned into its string
                // form first, which parses back into the same array.
                menuArray = new JSONArray(menuData.optString("menu"));
            } catch (JSONException e) {
                JLog.d("no menu setting");
            }
            //是否恢复原来状态
            boolean reset = menuData.optBoolean("reset", false);

            ((ITitleBarSet) pUri.getSendSource()).titleBarSet(result, title, backEnable, backId, menuArray, reset);
        }
    }

}
