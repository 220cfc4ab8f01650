/*
 * Creates WeChat Pay orders on the server and opens the WeChat payment screen. The two create
 * methods send an order-creation request through ApiHelper with a fixed create code, a product
 * type (2 for welfare, 1 for VIP) and pay channel WX, and pass the caller's callback along. The
 * two wxPay overloads take the payment fields either as a MapParamBean or as a JSON string. Each
 * stores the app id in the shared Constant.WEIXIN_APP_ID, checks that WeChat is installed and new
 * enough, then fills a PayReq and sends it through the OpenSDK. Any exception inside either wxPay
 * becomes a failure toast.
 */
package com.braveno.vflow.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.bean.MapParamBean;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.view.ToastMaker;

import java.util.HashMap;
import java.util.Map;

public class WxPayHelper {

    /**
     * userCouponId is boxed so callers can pass null; the HashMap keeps that key with a null
     * value.
     */
    public static void createWelfareOrder(int id, Integer userCouponId, ApiCallBack apiCallBack) {
        final Map<String, Object> params = new HashMap<>();
        params.put("createCode", "CREATE_WELFARE_ORDER");
        params.put("productId", id);
        params.put("userCouponId", userCouponId);
        params.put("productType", 2);
        params.put("payChannel", "WX");
        ApiHelper.getInstance().createOrder(params, apiCallBack);
    }

    public static void createVipOrder(int id, Integer userCouponId, ApiCallBack apiCallBack) {
        final Map<String, Object> params = new HashMap<>();
        params.put("createCode", "CREATE_VIP_ORDER");
        params.put("productId", id);
        params.put("productType", 1);
        params.put("userCouponId", userCouponId);
        params.put("payChannel", "WX");
        ApiHelper.getInstance().createOrder(params, apiCallBack);
    }

    public static void wxPay(Context context, MapParamBean mapParamBean) {
        try {
            // A missing bean or an empty app id returns quietly, with no toast.
            if (mapParamBean == null || TextUtils.isEmpty(mapParamBean.getAppid())) {
                return;
            }
            // The shared app id is overwritten before the install and version checks, so it
            // changes even when the payment is not sent.
            Constant.WEIXIN_APP_ID = mapParamBean.getAppid();
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, Constant.WEIXIN_APP_ID);
            if (!wxapi.isWXAppInstalled()) {
                ToastMaker.show("未检测到微信，请查看是否安装微信");
                return;
            }
            // Payment is offered only when the installed WeChat reports an API level at or above
            // this fixed minimum; otherwise a toast asks the user to upgrade.
            boolean isPaySupported = wxapi.getWXAppSupportAPI() >= 0x22000001;
            if (!isPaySupported) {
                ToastMaker.show("当前微信版本不支持支付,请先升级.");
                return;
            }
            PayReq req = new PayReq();
            req.appId = mapParamBean.getAppid();
            req.partnerId = mapParamBean.getPartnerid();
            req.prepayId = mapParamBean.getPrepayid();
            req.nonceStr = mapParamBean.getNoncestr();
            req.timeStamp = mapParamBean.getTimestamp();
            req.packageValue = mapParamBean.getPackageX();
            req.sign = mapParamBean.getSign();
            // The app is registered under the order's own app id just before sending. sendReq only
            // hands the request to WeChat, so the payment result does not come back through this
            // method.
            wxapi.registerApp(req.appId);
            wxapi.sendReq(req);
            JLog.d("微信支付 ----- " + req.appId);
        } catch (Exception e) {
            ToastMaker.show("支付失败，请重试");
        }
    }

    public static void wxPay(Context context, String jsonData) {
        try {
            // Bad JSON or a non-object value throws and ends in the failure toast.
            JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
            // Only a missing or empty appid returns quietly. Gson's get returns null for any other
            // absent key, so getAsString below throws and the catch shows the failure toast.
            if (jsonObject.get("appid") == null || TextUtils.isEmpty(jsonObject.get("appid").getAsString())) {
                return;
            }
            Constant.WEIXIN_APP_ID = jsonObject.get("appid").getAsString();
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, Constant.WEIXIN_APP_ID);
            if (!wxapi.isWXAppInstalled()) {
                ToastMaker.show("未检测到微信，请查看是否安装微信");
                return;
            }
            boolean isPaySupported = wxapi.getWXAppSupportAPI() >= 0x22000001;
            if (!isPaySupported) {
                ToastMaker.show("当前微信版本不支持支付,请先升级.");
                return;
            }
            PayReq req = new PayReq();
            req.appId = jsonObject.get("appid").getAsString();
            req.partnerId = jsonObject.get("partnerid").getAsString();
            req.prepayId = jsonObject.get("prepayid").getAsString();
            req.nonceStr = jsonObject.get("noncestr").getAsString();
            req.timeStamp = jsonObject.get("timestamp").getAsString();
            // The JSON key "package" fills packageValue, the field the bean overload reads from
            // getPackageX.
            req.packageValue = jsonObject.get("package").getAsString();
            req.sign = jsonObject.get("sign").getAsString();
            wxapi.registerApp(req.appId);
            wxapi.sendReq(req);
        } catch (Exception e) {
            ToastMaker.show("支付失败，请重试");
        }
    }
}
