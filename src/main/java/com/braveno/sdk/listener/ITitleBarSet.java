package com.braveno.sdk.listener;

import com.braveno.app.kits.core.modules.UriResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ITitleBarSet {
    /**
     * @param callback      回调函数
     * @param title         title
     * @param showTitle     是否显示自定义标题
     * @param menuUriRedirectType    右侧按钮类型
     * @param menuArray     右上角按钮数组
     * @param showReturn    是否展示返回按钮
     */
    void titleBarSet(UriResponseCallback callback, String title, boolean showTitle, int menuUriRedirectType, JSONArray menuArray, boolean showReturn);

    /**
     * Overload that takes the same title bar settings as one JSON object instead of separate
     * arguments.
     */
    void titleBarSet(UriResponseCallback callback, JSONObject response);
}
