/*
 * Holds the Intent extra key names and int request codes the SDK's screens share, as static
 * constants, with DEBUG taken from the build.
 */
package com.braveno.sdk.utils;

import com.braveno.sdk.BuildConfig;

/**
 * Activity Intent 参数名称
 */
public class Consts {

    /**
     * True in debug builds, from the generated BuildConfig.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;
    public static final String APPCODE_INFO = "appcode_info";
    // key_appCode
    public static final String APPCODE_KEY = "appCode";

    public static final String SELECTED_DEVICE_TYPE = "selected_device_type";

    public static final String MOBILE = "mobile";
    public static final String PASSWORD = "password";

    public static final int REQUESTCODE_WRONGPASSWORD = 1081;

    public static final int REQ_FACE_RECOGNIZE_REQUEST = 1000;//人脸识别
    public static final int CONTACTS_PICK_REQUEST  = 103;
    /**
     * LocationUtil passes this with the location-settings intent to startActivityForResult, so the
     * Activity's onActivityResult receives it when the user returns.
     */
    public static final int REQ_START_LOCATION_SERVICE = 1003;//打开定位设置

    //cashier
    public static final int PAGE_INTO_LIVENESS = 1001;//进入人脸识别
    public static final int PAGE_INTO_RESULT =  1002; //跳到结果页

    public static final String VERIFY_CODE = "verifyCode"; //验证码

    public static final String RELOAD_INFO = "reload_info";//重新加载数据
    public static final String RESULT_KEY = "result";
    public static final String RESULT_CODE_KEY = "resultcode";
    public static final String TRADE_MODEL_KEY = "pay_trade_key";
    public static final String CASH_SIGN_IMG = "signImg";
    public static final String CALLBACK_ACTIVITY = "class";
    public static final String CASHBOX_SOURCE = "cashBox";


}
