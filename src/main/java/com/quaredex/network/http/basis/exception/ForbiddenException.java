/*
 * Failure exception preset to HttpCode.CODE_FORBIDDEN ("-6"), whose fixed message reads as a 404
 * error.
 */
package com.quaredex.network.http.basis.exception;

import com.quaredex.network.http.basis.config.HttpCode;
import com.quaredex.network.http.basis.exception.base.BaseException;

public class ForbiddenException extends BaseException {

    public ForbiddenException() {
        super(HttpCode.CODE_FORBIDDEN, "404错误");
    }
}
