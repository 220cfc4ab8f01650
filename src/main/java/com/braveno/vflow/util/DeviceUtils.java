package com.braveno.vflow.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.braveno.app.kits.util.ByteUtils;
import com.braveno.app.kits.util.NetUtils;
import com.braveno.utils.SPUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the device that go into request headers. Each text value is never null, since a
 * header value may not be null.
 */
public class DeviceUtils {

    private static final String KEY_UUID = "device_uuid";

    public static String getBuildBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The first instruction set the device runs, e.g. "arm64-v8a".
     */
    public static String getCpuName() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The kind of the connected network as NetUtils names it, e.g. "wifi" or "4g".
     */
    public static String getCurrentNetType(Context context) {
        return NetUtils.getNetworkTypeName(context);
    }

    /**
     * The device's first IPv4 address on a network that is up, other than loopback; "" with none.
     */
    public static String getIP(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface nif : Collections.list(interfaces)) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The MD5 of the app's signing certificate as upper-case hex; "" when it cannot be read.
     */
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            return ByteUtils.byteArray2HexString(digest);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The SIM's operator as its MCC and MNC, e.g. "46000"; "" without a SIM.
     */
    public static String getSubscriptionOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * Stands in for a hardware id: a random id made on first use and kept for the life of the
     * install.
     */
    public static synchronized String getUUID(Context context) {
        String uuid = (String) SPUtils.get(KEY_UUID, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SPUtils.put(KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * The name of the connected Wi-Fi network without quotes; "" when there is none.
     */
    public static String getWifiName(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    /**
     * The size of the internal storage in bytes.
     */
    public static long queryStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }
}
