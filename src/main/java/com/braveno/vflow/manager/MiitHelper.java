/*
 * Fetches the device's OAID through the device-identifier SDK and hands it to an AppIdsUpdater.
 * Init creates a fresh helper and warns if the SDK's version code differs from
 * HELPER_VERSION_CODE. getDeviceIds then loads the client certificate from assets, initialises the
 * SDK with this object as listener, and branches on the returned code. The identifiers reach
 * onSupport either from the SDK or directly on the listed failure codes, and onSupport logs them
 * all but passes on only the OAID.
 */
package com.braveno.vflow.manager;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MiitHelper implements IIdentifierListener {
    //客户端证书文件名
    public static String ASSET_FILE_NAME_CERT = "com.new.xxt.cert.pem";
    /**
     * Only compared with MdidSdkHelper.SDK_VERSION_CODE; a mismatch logs a warning and
     * initialisation continues.
     */
    public static final int HELPER_VERSION_CODE = 20211214;
    public static final String TAG = "MiitHelper";
    private AppIdsUpdater appIdsUpdater;
    /**
     * Kept per instance. Since Init builds a new helper each time, certificate setup repeats on
     * every Init, and within one instance a failed setup is retried on the next getDeviceIds.
     */
    private boolean isCertInit = false;
    /**
     * 调试时将此项设为 true ，查看 log
     */
    public final boolean isSDKLogOn = true;

    /**
     * 途径：调用方法 getDeviceIds 得到异步返回值
     *
     * @param context    安卓 context
     * @param updateImpl 实现 AppIdsUpdater 接口，并取得回调中的参数 oaid
     */
    public static void Init(Context context, AppIdsUpdater updateImpl) {
        // 如果你想知道更多有关返回错误码的状况，请将 MdidSdkHelper.InitSdk
        // 的返回值记录后与常量值比较，从而得到错误状况细节与相应解决的方案
        MiitHelper helper = new MiitHelper();
        Log.e(TAG, ASSET_FILE_NAME_CERT);
        if (MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
            Log.w(TAG, "SDK version not match.");
        }
        helper.appIdsUpdater = updateImpl;
        helper.getDeviceIds(context);
    }

    /**
     * @param cxt 安卓 context
     */
    public void getDeviceIds(Context cxt) {
        //初始化证书环境
        if (!isCertInit) {
            // The certificate text is read from the asset named ASSET_FILE_NAME_CERT. isCertInit
            // takes whatever InitCert returns for that text.
            isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT));
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }

        // 设置全局超时（包含读和连接）
        MdidSdkHelper.setGlobalTimeout(5000);

        // Passes this as the listener, so the SDK delivers identifiers through onSupport.
        // isSDKLogOn is handed to the SDK and also gates the Log.i lines below.
        int errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, this);

        // Used only by the failure branch below, where it is handed to onSupport.
        IdSupplierImpl idSupplier = new IdSupplierImpl();
        // For the codes logged as async and sync, nothing more happens here and the identifiers
        // arrive through onSupport.
        if (errCode == 1008614) { //async
            if (isSDKLogOn)
                Log.i(TAG, "result delay (async)");
        } else if (errCode == 1008610) { // sync
            /**
             * 延迟逻辑
             * 返回值在超时内收到回调，直接在收到回调处理相关的[获取Oaid、VAID、AAID]相关逻辑即可
             * 否则需要增加延迟等待逻辑处理
             */
            if (isSDKLogOn)
                Log.i(TAG, "result ok (sync)");
        } else {
            // 初始化失败时以不支持的 IdSupplier 回调
            if (errCode == 1008616) {
                Log.w(TAG, "cert not init or check not pass");
            } else if (errCode == 1008612) {
                Log.w(TAG, "device not supported");
            } else if (errCode == 1008613) {
                Log.w(TAG, "failed to load config file");
            } else if (errCode == 1008611) {
                Log.w(TAG, "manufacturer not supported");
            }else if (errCode == 1008615) {
                Log.w(TAG, "sdk call error");
            } else {
                Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
                // An unrecognised code returns without calling onSupport, so the AppIdsUpdater is
                // not notified for that attempt.
                return;
            }
            // Each of the five recognised failure codes calls onSupport directly with the locally
            // built IdSupplierImpl. The updater then receives whatever OAID that object reports.
            onSupport(idSupplier);
        }
    }


    @Override
    public void onSupport(IdSupplier idSupplier) {
        // A null supplier, or a missing updater, ends the call after a warning and the updater
        // gets nothing.
        if (idSupplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        if (appIdsUpdater == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }
        boolean isSupported = idSupplier.isSupported();
        boolean isLimited = idSupplier.isLimited();
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        // The support and limit flags, VAID and AAID are only logged; the OAID is the only value
        // passed out of this class.
        String ids = "support: " + (isSupported ? "true" : "false") + "\n"
                + "limit: " + (isLimited ? "true" : "false") + "\n"
                + "OAID: " + oaid + "\n"
                + "VAID: " + vaid + "\n" + "AAID: " + aaid + "\n";
        Log.d(TAG, "onSupport: ids: \n" + ids);

        appIdsUpdater.onIdsValid(oaid);
    }

    /**
     * 工具方法：从assets文件中获取证书字符串。
     *
     * @param context       android context
     * @param assetFileName 证书在assets文件下的文件名
     * @return 证书字符串
     */
    public static String loadPemFromAssetFile(Context context, String assetFileName) {
        try {
            InputStream is = context.getAssets().open(assetFileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line endings, so a newline is appended after every line and a
            // non-empty file yields text ending in a newline.
            while ((line = in.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            // On IOException this returns an empty string instead of throwing, and getDeviceIds
            // passes that string to InitCert.
            return "";
        }
    }

    /**
     * 接口说明
     * <p>
     * appIdsUpdater 是一个接口，回调参数为 OAID 。
     */
    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }
}
