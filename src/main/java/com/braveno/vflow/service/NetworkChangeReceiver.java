package com.braveno.vflow.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.NetworkUtil;
import com.braveno.utils.SPUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.base.JLApplication;
import com.braveno.vflow.bean.IpAddressBean;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.NetWorkChangeCallBack;
import com.braveno.vflow.util.DeviceUtils;
import com.braveno.vflow.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * On each connectivity broadcast, shows or hides the screen's no-network state and sends the
 * device IP for a location lookup, once per distinct IP unless that lookup fails.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";
    private NetWorkChangeCallBack mNetWorkChangeCallBack;

    public NetworkChangeReceiver(NetWorkChangeCallBack netWorkChangeCallBack) {
        mNetWorkChangeCallBack = netWorkChangeCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        JLog.e(TAG, "onReceive: ");
        // Nothing runs until the "policy_dialog" preference is true. A missing key defaults to
        // false, so the receiver does nothing.
        boolean isAgreePolicy = (boolean) SPUtils.get("policy_dialog", false);
        if (!isAgreePolicy) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            mNetWorkChangeCallBack.hide();
            // The throttle window passed in is 10 * 1000L = 10000 ms.
            if (DoubleClickUtils.isFastQuestIP(10 * 1000L)) {
                return;
            }
            if (StringUtil.isEmpty(DeviceUtils.getIP(JLApplication.getInstance().getContext()))) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            // Returns when the IP is empty or equals Constant.IP, so an unchanged address is not
            // requested again unless its lookup failed.
            if (StringUtil.isEmpty(DeviceUtils.getIP(JLApplication.getInstance().getContext())) || Constant.IP.equals(DeviceUtils.getIP(JLApplication.getInstance().getContext()))) {
                return;
            }
            // Constant.IP is stored before the request. If the lookup then fails, the previous
            // value is restored so the same IP is retried on a later broadcast.
            final String previousIp = Constant.IP;
            Constant.IP = DeviceUtils.getIP(JLApplication.getInstance().getContext());
            final String requestIp = Constant.IP;
            map.put("ip", DeviceUtils.getIP(JLApplication.getInstance().getContext()));
            ApiHelper.getInstance().getIPAddr(map, new ApiCallBack() {
                @Override
                public void onSuccess(BaseEntity result) {
                    IpAddressBean ipAddressBean = (IpAddressBean) result.getData();
                    // Null data leaves the previous country, region and city untouched.
                    if (ipAddressBean == null) {
                        return;
                    }
                    // Only non-empty fields overwrite, so earlier values survive a partial
                    // response.
                    if (StringUtil.isNotEmpty(ipAddressBean.getCountry())) {
                        Constant.IP_COUNTRY = ipAddressBean.getCountry();
                    }
                    if (StringUtil.isNotEmpty(ipAddressBean.getRegionName())) {
                        Constant.IP_REGIONNAME = ipAddressBean.getRegionName();
                    }
                    if (StringUtil.isNotEmpty(ipAddressBean.getCity())) {
                        Constant.IP_CITY = ipAddressBean.getCity();
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    if (requestIp.equals(Constant.IP)) {
                        Constant.IP = previousIp;
                    }
                }
            });
        } else {
            mNetWorkChangeCallBack.showNetWork();
        }
    }
}
