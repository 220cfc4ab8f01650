/*
 * Exception type for the wallet module, pairing a kind with a string code and a message that all
 * go straight to BaseException. The constants are the codes callers can compare against: local
 * connection, IO and empty-content codes, parameter and JSON parsing codes, and codes reported by
 * the wallet server.
 */
package com.braveno.wimiftwebview;

import com.braveno.app.kits.core.exception.BaseException;

public class WalletException extends BaseException {

    public static String CODE_CONNECTION_EXCEPTION = "100010";
    public static String CODE_IO_EXCEPTION = "100011";
    public static String CODE_CONTENT_NULL = "100012";


    public static final String CODE_JSON_PARSE = "200010";
    public static final String CODE_PARAM_NULL = "200011";
    public static final String CODE_PARAM_EXCEPTION = "200012";


    public static final String CODE_PASSWORD_LOCKED = "QB-BIZ-06001";//用户钱包模块  密码连续输错超限次
    public static final String CODE_PASSWORD_WRONG = "QB-BIZ-06002";  //用户钱包模块  支付密码错误

    public static final String CODE_QB_12345 = "qb_12345";
    public static final String CODE_QB_061053="QB-061053";
    public static final String CODE_QB_061704="QB-061704";//用户钱包模块 该卡在分钱积分中已存在
    public static final String CODE_QB_061252="QB-061252";  //该手机号已经与绑定信用卡不一致
    public static final String CODE_QB_061234="QB-061234" ; //该手机号已经绑定信用卡，不允许再次绑信用卡
    public static final String CODE_QB_061707="QB-061707";//未找到对应的分钱银行卡用户信息

    /**
     * Adds no state of its own; the code is one of the constants above or any other string the
     * caller supplies.
     */
    public WalletException(BaseException.Kind kind, String code, String message) {
        super(kind, code, message);
    }


}
