/*
 * Failure exception preset to HttpCode.CODE_ACCOUNT_INVALID ("-3"), with a fixed
 * wrong-account-or-password message.
 */
package com.quaredex.network.http.basis.exception;

import com.quaredex.network.http.basis.config.HttpCode;
import com.quaredex.network.http.basis.exception.base.BaseException;

public class AccountInvalidException extends BaseException {

    public AccountInvalidException() {
        super(HttpCode.CODE_ACCOUNT_INVALID, "账号或者密码错误");
    }
}
