/*
 * Adds identifying headers to every OkHttp request before passing it down the chain. The headers
 * carry the user token, fixed platform labels, the app code, OS version, device id, signature,
 * version code, network type and channel. Four more device details (IP, brand, model and carrier)
 * are added only while Constant.isHavePermission is true. Each call builds a new request from the
 * original through newBuilder and proceeds with that one.
 */
package com.braveno.vflow.http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.braveno.vflow.base.JLApplication;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.util.AppUtils;
import com.braveno.vflow.util.DeviceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            if (JLApplication.getInstance() != null) {
                PackageManager pm = JLApplication.getInstance().getPackageManager();
                PackageInfo pi = pm.getPackageInfo(JLApplication.getInstance().getPackageName(), 0);
                String version = pi.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        // OkHttp's addHeader appends rather than replaces, so a header the request already carries
        // under the same name is sent twice.
        requestBuilder.addHeader("Authentication", User.getInstance().getUserToken());
        requestBuilder.addHeader("LoginPlatform", "APP");
        requestBuilder.addHeader("clientOs", "android");
        requestBuilder.addHeader("deviceBrand", "android");
        requestBuilder.addHeader("appCode", Constant.APP_CODE);
        // appVersion is a fixed string; the installed version code is sent separately in flow-ver
        // below.
        requestBuilder.addHeader("appVersion", "1.0.2");
        requestBuilder.addHeader("osVersion", DeviceUtils.getOSVersion());
        requestBuilder.addHeader("appName", Constant.APP_CODE);
        requestBuilder.addHeader("flow-os", "AndroidOS");
        requestBuilder.addHeader("oaId", Constant.OAID); //厂商服务id
        requestBuilder.addHeader("deviceNo", DeviceUtils.getUUID(JLApplication.getInstance().getContext())); //设备UUID
        requestBuilder.addHeader("signature", DeviceUtils.getSignature(JLApplication.getInstance().getContext())); //设备签名信息
        requestBuilder.addHeader("flow-ver", String.valueOf(AppUtils.getVersionCode(JLApplication.getInstance().getContext()))); // 版本号
        // The flag is read on every request, so headers sent after it turns true include these
        // four fields.
        if(Constant.isHavePermission){
            requestBuilder.addHeader("accessIp", DeviceUtils.getIP(JLApplication.getInstance().getContext()));
            requestBuilder.addHeader("buildBrand", DeviceUtils.getBuildBrand().toUpperCase());
            requestBuilder.addHeader("deviceModel", DeviceUtils.getModel());
            requestBuilder.addHeader("deviceProvidersName", DeviceUtils.getSubscriptionOperatorType(JLApplication.getInstance().getContext()));
        }
        requestBuilder.addHeader("networkTypeStr", DeviceUtils.getCurrentNetType(JLApplication.getInstance().getContext())); //网络类型
        requestBuilder.addHeader("channel", Constant.MARKET_CHANNEL);
        return chain.proceed(requestBuilder.build());
    }
}
