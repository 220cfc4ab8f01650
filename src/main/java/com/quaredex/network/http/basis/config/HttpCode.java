package com.quaredex.network.http.basis.config;

/**
 * String result codes that the exception classes pair with fixed messages. The success code is "1"
 * and every failure code is a negative number in string form, so values must be compared as
 * strings.
 */
public class HttpCode {
    // 返回码
    public static final String CODE_SUCCESS = "1"; // 成功
    public static final String CODE_TOKEN_INVALID = "-2"; // Token失效
    public static final String CODE_ACCOUNT_INVALID = "-3"; // 账号或密码错误
    public static final String CODE_PARAMETER_INVALID = "-4"; // 参数错误
    public static final String CODE_CONNECTION_FAILED = "-5"; // 网络请求失败
    public static final String CODE_FORBIDDEN = "-6"; // 404
    public static final String CODE_RESULT_INVALID = "-7"; // 请求结果无效
    public static final String CODE_UNKNOWN = "-1";
}
