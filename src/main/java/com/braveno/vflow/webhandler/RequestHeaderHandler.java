/*
 * Answers "getRequestHeader" by building a JSON object of device, app and user fields and passing
 * it to onSuccess. Device details such as IP, brand, storage, language, carrier, Wi-Fi name and
 * CPU architecture are added only when Constant.isHavePermission is true. The remaining fields are
 * added on every call. Values are read from DeviceUtils, AppUtils, User and Constant at call time,
 * so each call reflects the current login state.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.R;
import com.braveno.vflow.base.JLApplication;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.util.AppUtils;
import com.braveno.vflow.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHeaderHandler extends UriDispatcherHandler {

    public RequestHeaderHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "getRequestHeader";
    }

    @Override
    public void onReceiveUri(UriWraper uriWraper, UriResponseCallback uriResponseCallback) {
        JSONObject jsonObject = new JSONObject();
        // The try covers the puts, while onSuccess sits after the catch. A JSONException part way
        // stops further puts, and the object with the fields put so far is still sent.
        try {
            // When the flag is false, these keys are absent rather than empty, and the object
            // starts at deviceNo.
            if (Constant.isHavePermission) {
                jsonObject.put("deviceOs", "Android");                                                       //手机系统
                jsonObject.put("accessIp", DeviceUtils.getIP(JLApplication.getInstance().getContext()));           //IP
                jsonObject.put("buildBrand", DeviceUtils.getBuildBrand());                                          //手机品牌
                jsonObject.put("deviceStorageSpace", DeviceUtils.queryStorage());                                   //设备内存大小
                jsonObject.put("deviceSystemLanguage", DeviceUtils.getLanguage());                                  //手机系统语言
                jsonObject.put("deviceProvidersName", DeviceUtils.getSubscriptionOperatorType(JLApplication.getInstance().getContext()));    //运营商信息
                jsonObject.put("deviceWifiSsid", DeviceUtils.getWifiName(JLApplication.getInstance().getContext()));        //连接wifi名称
                jsonObject.put("deviceCpuArchitecture", DeviceUtils.getCpuName());                                  //手机架构
            }
            // From here on, every key is put whatever the permission flag says.
            jsonObject.put("deviceNo", DeviceUtils.getUUID(JLApplication.getInstance().getContext()));
            jsonObject.put("signature", DeviceUtils.getSignature(JLApplication.getInstance().getContext()));
            jsonObject.put("deviceBrand", "android");                                                       //手机系统
            jsonObject.put("LoginPlatform", "APP");                               //APP渠道
            jsonObject.put("clientOs", "android");                                                       //手机系统
            jsonObject.put("clientType", "android");                                                       //手机系统
            jsonObject.put("appCode", Constant.APP_CODE);                                                         //商户号
            jsonObject.put("flow-os", "AndroidOS");
            jsonObject.put("osVersion", DeviceUtils.getOSVersion());        //系统版本
            // The numeric version code is sent as a string.
            jsonObject.put("flow-ver", String.valueOf(AppUtils.getVersionCode(JLApplication.getInstance().getContext())));    //版本号
            // phone and Authentication come from User. A null value leaves its key out, because
            // JSONObject.put with null removes the mapping.
            jsonObject.put("phone", User.getInstance().getPhone());
            jsonObject.put("Authentication", User.getInstance().getUserToken());
            // Example: a width of 1080 and a height of 2340 give "1080*2340".
            jsonObject.put("deviceOsImage", Constant.SCREEN_WIDTH + "*" + Constant.SCREEN_HEIGHT);               //手机分辨率 w*h
            // Both version fields are fixed literals, unlike flow-ver, which is read from
            // AppUtils.
            jsonObject.put("appVersion", "1.0.2");
            jsonObject.put("clientVersion", "1.0.2");
            jsonObject.put("appName", JLApplication.getInstance().getContext().getString(R.string.app_name));    //APP名称
            jsonObject.put("channel", Constant.MARKET_CHANNEL);    //渠道
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uriResponseCallback.onSuccess(jsonObject);
    }

    @Override
    public void onResponsed() {

    }


}
