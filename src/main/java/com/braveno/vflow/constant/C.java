/*
 * Groups app-wide constants: int codes, marketing display modes and trigger conditions, reward
 * kinds, pay types, SMS types, config keys, storage and intent keys, block layout types, scroll
 * states, and string keys. Members of the nested interfaces are implicitly public static final and
 * are referenced through the interface, as in C.Marketing.SHOW_DIALOG_TYPE. Every value except the
 * boxed Integer is a compile-time constant that is inlined into callers, so changing one requires
 * recompiling the code that uses it.
 */
package com.braveno.vflow.constant;

public class C {
    /**
     * START_GET_ADDRESS and START_EDITUSER_CODE are distinct ints, so code that matches on either
     * one can tell them apart.
     */
    public static final int START_GET_ADDRESS = 10020;
    public static final String CHECK_MARKETING = "CHECK_MARKETING";
    /**
     * This is a boxed Integer, so it is not inlined into callers. Compare it by value with equals
     * or intValue, because == between Integers compares identity.
     */
    public static final Integer CLICK_PRODUCT_TIME_NAME_CODE = 11;
    public static final int START_EDITUSER_CODE = 10010;
    /**
     * Two code sets share this interface: the first two constants are display modes and the next
     * seven are trigger conditions. The values 1 and 2 appear in both sets, so an int only has
     * meaning in the context of the field it came from.
     */
    public interface Marketing {

        int SHOW_FLOATING_TYPE = 1;
        int SHOW_DIALOG_TYPE = 2;


        int NOT_LOGGED_IN = 1;
        int LOGGED_IN_FIRST = 2;
        int EVERY_TIME_LOGGEN = 3;
        int PAYMENT_COMPLETED = 4;
        int IDENTITY_VERIFICATION_NOT_COMPLETED = 5;
        int BASIC_INFORMATION_NOT_COMPLETED = 6;
        int DAILY_FIRST_LOGIN = 7;

    }

    /**
     * 激励积分
     *
     */
    public interface RewardView {
        /**
         * Reward kinds are numbered 1 to 3; any other value matches none of them.
         */
        int WHALE_COIN_REWARD = 1;//鲸币
        int EQUITY_REWARD = 2;//权益
        int COMMODITY_REWARDS = 3;//商品
    }
    public interface PayType {
        /**
         * Each value equals its constant name, so searching by either finds the same uses.
         */
        String CREATE_VIP_ORDER = "CREATE_VIP_ORDER";
        String CREATE_WELFARE_ORDER = "CREATE_WELFARE_ORDER";
    }


    public interface SmsType {

        /**
         * SMS type values differ from the constant names, so when tracing a type, search by the
         * string value as well as by the name.
         */
        String BIND_BANK = "flowBindBankCode";
        String LOGIN = "flowRegCode";
        String BIND_ID_CARD = "idCardCheck";
        String CLOSE_ACCOUNT = "closeAccount";

    }

    public interface SystemConfigType {
        /**
         * Config keys mix camelCase and snake_case. Matching is exact, so the casing must be kept.
         */
        String ABOUT_US = "aboutUs";
        String OPENING_PICTURE = "opening_picture";
        String PLATFORM_RECOMMEND="platform_recommend";
        String CUSTOMER_SERVICE_PHONE="customer_service_phone";

    }

    public interface SPC {
        String AREA = "area";
        String CITY = "city";
        String PROVINCE = "province";
        /**
         * USER_ID here and Constant.USER_ID hold the same string, so a value written under one key
         * is found under the other.
         */
        String USER_INFO = "user_info";
        String USER_ID = "user_id";
        String CUSTOMER_SERVICE_SHOW = "customer_service_show";
        String SPLASH_PIC = "splash_pic";
        String LOGIN_INFO = "login_info";
        String APP_CONFIG = "app_config";
        String KEY_IS_GUIDE = "key_is_guide";
        String POLICY_DIALOG = "policy_dialog";
        String POLICY_LOGIN_DIALOG = "policy_login_dialog";
        String RECOMMEND_TIME = "recommend_time";
        String PERMISSION_TIME = "permission_time";
        String USER_AGREE_PERMISSION = "user_agree_permission";
    }

    public interface IntentCode {
        String USERID = "userid";
        String TYPE = "type";
        String MENU_ID="menu_id";//菜单id
        String SOCIAL_ID="social_id";//社交详情id
    }

    /**
     * Block layout codes run from 1 to 9, each one distinct. Code compares the numbers rather than
     * the names, so renumbering changes which layout a given code selects.
     */
    public interface BlockView {
        int PICTURE_MIX = 1;//图片混排
        int PICTURE_DISPLAY= 2;//图片展示
        int CARD_VIEW= 3;//卡片点位
        int FIVE_SQUARE_GRID= 4;//五宫格
        int SIX_SQUARE_GRID= 5;//六宫格
        int BANNER_VIEW= 6;//banner轮播
        int ABOVE_FOLD_CARD= 7;//折上卡片
        int PRODUCT_LIST= 8;//商品列表
        int CARD= 9;//卡片
    }
    /**
     * 其它人点赞和关注时，用户ID
     */

    public static final int OTHER_USER_LIKE = 0;
    /**
     * OTHER_USER_LIKE, OTHER_USER_FOLLOW_TYPE and SCROLL_STATE_IDLE all equal 0, and
     * OTHER_USER_PUSH, USER_FOLLOW_TYPE and SCROLL_STATE_DRAGGING all equal 1. They belong to
     * different groups and must not be used in place of one another.
     */
    public static final int OTHER_USER_PUSH = 1;
    /**
     * 这是用来判断是关注，粉丝还是我的点赞
     */

    public static final int OTHER_USER_FOLLOW_TYPE = 0;
    //关注
    public static final int USER_FOLLOW_TYPE = 1;
    /**
     * ViewPager 当前页面状态
     */
    public static final int SCROLL_STATE_IDLE = 0;//空闲
    /**
     * The values 0, 1 and 2 match the states Android's ViewPager passes to
     * onPageScrollStateChanged, so they can be compared directly with that callback's argument.
     */
    public static final int SCROLL_STATE_DRAGGING = 1;//拖动
    public static final int SCROLL_STATE_SETTLING = 2;//滑动到位中

    /**
     * Every key string in this list is distinct, so no two of these keys collide.
     */
    public static final String SAVE_PUSH_TIME = "save_push_time";
    public static final String WELFARE_BEAN = "welfare_bean";
    public static final String WELFARE_ID = "welfare_id";
    public static final String EXPOSE_DOUBLE_VIEW = "expose_double_view";
    public static final String UPDATE_DOUBLE_VIEW = "update_double_view";
    public static final String UPDATE_MESSAGE = "update_message";
    public static final String REFUSE_CLAIMS_MESSAGE = "refuse_claims_message";
    public static final String SAVE_DATE_TIME_LENGTH = "save_date_time_length";
    public static final String FIRST_LOGIN = "first_login";
    public static final String SAVE_DATE_TIME = "save_date_time";
    public static final String UPDATE_FRAGMENT = "update_fragment";
    public static final String REFRESH_NUM = "refresh_num";
    public static final String HIDE_TAB = "hide_tab";
    public static final String SHOW_TAB = "show_tab";
    public static final String PUSH = "push";
    public static final String GO_HOME = "go_home";
    public static final String LOAD_PROGRESS = "load_progress";
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String SUCCESS_PAY = "success_pay";
    /**
     * SHOW_AD and CHECK_MARKETING hold upper-case values while the other keys are lower-case, and
     * string comparison is case-sensitive.
     */
    public static final String SHOW_AD = "SHOW_AD";
    public static final String LOGIN = "login";
    public static final String OTHER_LOGIN = "other_login";
    public static final String LOGOUT_SUCCESS = "logout_success";
    public static final String REFRESH_WEBVIEW = "refresh_webview";
    public static final String WHETHER_DISPLAY_RELEASE_REMINDER = "whether_display_release_reminder";
    public static final String UPDATE_SUCCESS = "update_success";
}
