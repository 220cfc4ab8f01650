/*
 * Sends user-behaviour data to the Sensors Data analytics SDK. customizeTask tracks a "customize"
 * event for logged-in users, and addAppClickPoint attaches click properties to a view. Both put
 * their fields, serialized to a JSON string, under a content key.
 */
package com.braveno.vflow.util;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.braveno.utils.StringUtils;
import com.braveno.vflow.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务工具类
 */
public class MyTaskUtil {

    /**
     * 定制任务
     *
     * @param source_type 类型
     * @param source_id   ID
     */
    public static void customizeTask(String source_type, String source_id) {
        // Nothing is tracked when source_id is empty or when the user is not logged in.
        if (StringUtils.isEmpty(source_id)) return;
        if (!User.getInstance().isLogin()) return;
        JSONObject properties = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            content.put("source_type", source_type);
            content.put("source_id", source_id);
            properties.put("type", "ad");
            // content holds the inner object as a string, not as a nested object, for example
            // "{\"source_type\":\"x\",\"source_id\":\"7\"}".
            properties.put("content", content.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("customize", properties);
    }

    /**
     * Attaches properties to the view instead of tracking an event now. Unlike customizeTask it
     * runs without a login check, and userId is whatever User returns.
     */
    public static void addAppClickPoint(View view, String elementName, String objectType, String objectId, String pageName, String url, String areaName, String positionId, String extend_dim1_attribute1, String extend_dim1_attribute2) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("userId", User.getInstance().getUserId());
            properties.put("eventType", "AppClick");
            properties.put("elementName", elementName);
            // An empty objectType is sent as "99", and any other value passes through unchanged.
            if (StringUtils.isEmpty(objectType)) {
                properties.put("objectType", "99");
            } else {
                properties.put("objectType", objectType);
            }
            properties.put("objectId", objectId);
            properties.put("pageName", pageName);
            properties.put("url", url);
            properties.put("areaName", areaName);
            properties.put("positionId", positionId);
            properties.put("positionId", positionId);
            properties.put("extend_dim1_id", "card_detail");
            properties.put("extend_dim1_attribute1", extend_dim1_attribute1);
            properties.put("extend_dim1_attribute2", extend_dim1_attribute2);
            JSONObject jsonObject = new JSONObject();
            // As in customizeTask, the flat properties become one content string; a JSONException
            // anywhere above skips setViewProperties entirely.
            jsonObject.put("content", properties.toString());
            SensorsDataAPI.sharedInstance().setViewProperties(view, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
