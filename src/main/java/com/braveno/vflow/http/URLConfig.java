/*
 * Holds the base host and the H5 page addresses as mutable static strings built from it.
 * PRODUCT_BASE_URL is read from an app string resource when the class loads, so the application
 * instance and its context must exist before anything touches this class. The field initializers
 * build H5_HOST and PROTOCOL_H5_HOST from BASE_HOST, then each page URL from those two, so at
 * first they reflect only the load-time host. initUrl replaces the host and rebuilds the derived
 * URLs; the title strings and the remaining static fields are left as they were.
 */
package com.braveno.vflow.http;

import com.braveno.vflow.R;
import com.braveno.vflow.base.JLApplication;
import com.braveno.vflow.bean.MenuModel;
import com.braveno.vflow.constant.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 统一在本类配置接口地址
 */
public class URLConfig {

    public static String DEV_HOST = "dev-api.example";

    /**
     * PRODUCT_BASE_URL是所有接口公共的根地址。
     */
    public static final String PRODUCT_BASE_URL = JLApplication.getInstance().getContext().getResources().getString(R.string.baseUrl);


    /**
     * Each initializer below reads fields declared above it, so the declaration order matters:
     * Java runs static initializers top to bottom.
     */
    public static String BASE_HOST = PRODUCT_BASE_URL;
    //公用H5域名
    public static String H5_HOST = BASE_HOST + "xxt-app-h5/#/";
    /**
     * Unlike H5_HOST, this drops the "#/" segment, so the FIRST_ URLs address an ".html" file in
     * the directory instead of a hash route.
     */
    public static String PROTOCOL_H5_HOST = BASE_HOST + "xxt-app-h5/";



    /*************H5页面**************/
    //用户协议
    public static String USER_PROTOCOL = H5_HOST + "agreement?code=register&appCode=" + Constant.APP_CODE;
    public static String FIRST_USER_PROTOCOL = PROTOCOL_H5_HOST + "agreement.html?code=register&appCode=" + Constant.APP_CODE;
    /**
     * The title constants do not depend on the host, and initUrl never rewrites them.
     */
    public static String USER_PROTOCOL_TITLE = "用户协议";
    //会员权益
    public static String VIP_BUY = H5_HOST + "appVipBy";
    //会员权益协议
    public static String APP_VIP_PDF = H5_HOST + "appVipPdf?url=";

    //隐私政策
    public static String PRIVACY = H5_HOST + "agreement?code=privacy&appCode=" + Constant.APP_CODE;
    public static String FIRST_PRIVACY = PROTOCOL_H5_HOST + "agreement.html?code=privacy&appCode=" + Constant.APP_CODE;
    public static String PRIVACY_TITLE = "隐私政策";

    //授权服务协议
    public static String AUTH = H5_HOST + "auth";

    public static String VIP_PROTOCOL = H5_HOST + "agreement?code=vip&appCode=" + Constant.APP_CODE;
    public static String VIP_PROTOCOL_TITLE = "会员服务协议";
    //智能金融
    public static String REFUSE_PAY = H5_HOST + "finance?productLabel=1";
    public static String REFUSE_PAY_TITLE = "智能金融";
    //我的劵
    public static String MY_RED_PACKET = H5_HOST + "myRedPacket";
    //产品详情
    public static String PRODUCT_DETAILS = H5_HOST + "whaleCurrency/flashSale/detail";
    //我的客服
    public static String CUSTOMERSERVICE_URL = H5_HOST + "appVipCustomerService";
    //福利卡页面
    public static String CARD_INFO = H5_HOST + "cardInfo";
    //用户信息页面
    public static String USER_INFO = H5_HOST + "userInfo";
    //鲸卡活动
    public static String WHALE_CARD = H5_HOST + "activity/cardActivity?activityType=1";

    /**
     * Shared mutable state. It has no logic in this class, and initUrl does not touch it or the
     * string fields below.
     */
    public static List<MenuModel> menuModelList = new ArrayList<>();

    public static String menuModelString = "";

    public static String channelId = "";

    public static String PUSH_DATA = "";

    public static String OGR_ID = "";

    /**
     * Suffixes are appended directly, so url must end with "/". For example, "X/" gives H5_HOST
     * "X/xxt-app-h5/#/", but "X" would give "Xxxt-app-h5/#/".
     */
    public static void initUrl(String url) {

        URLConfig.BASE_HOST = url;

        // 该环境的H5页面部署在 h5/ 目录下
        if("http://staging.example/".equals(url)) {
            URLConfig.H5_HOST = url + "h5/xxt-app-h5/#/";
            URLConfig.PROTOCOL_H5_HOST = url + "h5/xxt-app-h5/";
        }else {
            URLConfig.H5_HOST = url + "xxt-app-h5/#/";
            URLConfig.PROTOCOL_H5_HOST = url + "xxt-app-h5/";
        }

        // Each derived URL has to be reassigned after H5_HOST changes. A page URL declared above
        // but not rebuilt here would keep pointing at the load-time host.
        URLConfig.CARD_INFO = URLConfig.H5_HOST + "cardInfo";

        URLConfig.USER_INFO = URLConfig.H5_HOST + "userInfo";

        URLConfig.VIP_BUY = URLConfig.H5_HOST + "appVipBy";

        URLConfig.APP_VIP_PDF = URLConfig.H5_HOST + "appVipPdf?url=";

        URLConfig.MY_RED_PACKET = URLConfig.H5_HOST + "myRedPacket";

        URLConfig.PRODUCT_DETAILS = URLConfig.H5_HOST + "whaleCurrency/flashSale/detail";

        URLConfig.CUSTOMERSERVICE_URL = URLConfig.H5_HOST + "appVipCustomerService";

        URLConfig.PRIVACY = URLConfig.H5_HOST + "agreement?code=privacy&appCode=" + Constant.APP_CODE;
        URLConfig.FIRST_PRIVACY = URLConfig.PROTOCOL_H5_HOST + "agreement.html?code=privacy&appCode=" + Constant.APP_CODE;

        URLConfig.VIP_PROTOCOL = URLConfig.H5_HOST + "agreement?code=vip&appCode=" + Constant.APP_CODE;

        URLConfig.USER_PROTOCOL = URLConfig.H5_HOST + "agreement?code=register&appCode=" + Constant.APP_CODE;
        URLConfig.FIRST_USER_PROTOCOL = URLConfig.PROTOCOL_H5_HOST + "agreement.html?code=register&appCode=" + Constant.APP_CODE;

        URLConfig.WHALE_CARD = URLConfig.H5_HOST + "activity/cardActivity?activityType=1";

        URLConfig.AUTH = URLConfig.H5_HOST + "auth";

        URLConfig.REFUSE_PAY = URLConfig.H5_HOST + "finance?productLabel=1";


    }



}
