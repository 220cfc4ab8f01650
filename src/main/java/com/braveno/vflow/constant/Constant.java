/*
 * Holds string keys for values passed between screens, fixed ids for menu entries and for exposure
 * and click types, and a set of non-final static fields that act as shared process-wide state
 * (screen size and density, channel, device and IP info, and several flags). The final keys are
 * inlined into callers. The mutable fields start at the defaults shown and change only when other
 * code assigns them, so any code that reads them must run after that assignment.
 */
package com.braveno.vflow.constant;

/**
 * Description: Activity之间，Fragment之间传值的key列表
 */
public class Constant {
    public static final String PHONE = "phone";
    public static final String LOADING_TYPE = "loading_type";
    /**
     * SCREEN_DENSITY stays 0.0 until it is assigned, so any size scaled by it before then comes
     * out as 0.
     */
    public static float SCREEN_DENSITY = 0.0F;
    public static final String USER_INFO_STRING = "user_info_string";
    public static final String USER_ID = "user_id";
    public static final String PROVINCE_LIST = "province_list";
    public static final String CITY_LIST = "city_list";
    public static final String AREA_LIST = "area_list";
    public static final String DICT_STRING = "dict_string";
    public static String MARKET_CHANNEL = "common";
    public static String OAID = "";
    public static final String BUY_VIP_TYPE = "buy_vip_type";
    public static final String BUY_VIP_CALLBACK = "buy_vip_callback";
    public static final String BUY_VIP_ORDER = "buy_vip_order";
    public static final String BUY_VIP_COUNT_TIME = "buy_vip_count_time";
    /**
     * These values are camelCase with a Url suffix and differ from the constant names.
     */
    public static final String UN_PAY_ORDER = "unPayOrderUrl";
    public static final String UN_SEND_ORDER = "unSendOrderUrl";
    public static final String UN_ACCEPT_ORDER = "unGetOrderUrl";
    public static final String FINISH_ORDER = "finishOrderUrl";
    public static final String ALL_ORDER = "allOrderUrl";
    public static final String JM = "JM";
    public static final String OX_APP_SECRET = "YOUR_OX_APP_SECRET";
    public static final String OX_APP_ID = "YOUR_OX_APP_ID";
    public static final String TOKEN = "token";

    public static boolean isHavePermission = false;

    /**
     * SCREEN_WIDTH and SCREEN_HEIGHT read 0 until set, so an integer division by either one before
     * then throws ArithmeticException.
     */
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    /**
     * Menu ids 0 to 7 each appear exactly once, declared out of numeric order, so a switch over
     * them has no clashing cases.
     */
    public static final int MY_MONEY = 0;
    public static final int MY_COUPON_PACKAGE = 2;
    public static final int APPLICATION_RECORD = 1;
    public static final int MY_ORDER = 3;
    public static final int LOTTERY_RECORD = 5;
    public static final int EXCHANGE_DETAILS = 4;
    public static final int MY_BILL = 7;
    public static final int CUSTOMER_SERVICE = 6;
    public static String APP_CODE = "ZHXQ-001";
    public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static boolean isRequestInfo = true;

    /**
     * 曝光
     */
    public static final int EXPOSURE_CONSTANT = 1;
    /**
     * 点击
     */
    public static final int CLICK_CONSTANT = 2;
    //ip地址
    public static String IP = "";
    public static String IP_COUNTRY = "";
    public static String IP_REGIONNAME = "";
    public static String IP_CITY = "";
    public static boolean isUpLoad = false;
}
