/*
 * Failure exception preset to HttpCode.CODE_RESULT_INVALID ("-7"), with a fixed invalid-request
 * message.
 */
package com.quaredex.network.http.basis.exception;

import com.quaredex.network.http.basis.config.HttpCode;
import com.quaredex.network.http.basis.exception.base.BaseException;

public class ResultInvalidException extends BaseException {

    public ResultInvalidException() {
        super(HttpCode.CODE_RESULT_INVALID, "无效请求");
    }
}
