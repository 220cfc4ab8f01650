/*
 * Failure exception preset to HttpCode.CODE_PARAMETER_INVALID ("-4"), with a fixed
 * invalid-parameter message.
 */
package com.quaredex.network.http.basis.exception;

import com.quaredex.network.http.basis.config.HttpCode;
import com.quaredex.network.http.basis.exception.base.BaseException;

public class ParamterInvalidException extends BaseException {

    public ParamterInvalidException() {
        super(HttpCode.CODE_PARAMETER_INVALID, "参数有误");
    }
}
