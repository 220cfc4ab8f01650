package com.braveno.vflow.http.base;

/**
 * Description: 网络状态码常量类
 */
public class HttpCode {
    //token过期
    public static final String TOKEN_TIME_OUT = "688002";


    //登录失效
    public static final String ERROR_LOGOUT = "688904";

    //手机号有误
    public static final String ERROR_PHONE = "688800";

}
