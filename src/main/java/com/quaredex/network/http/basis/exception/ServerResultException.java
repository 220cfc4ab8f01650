/*
 * Failure exception that takes its code and message from the caller instead of a preset HttpCode
 * pair.
 */
package com.quaredex.network.http.basis.exception;

import com.quaredex.network.http.basis.exception.base.BaseException;

public class ServerResultException extends BaseException {

    public ServerResultException(String resultCode, String codeMessage) {
        super(resultCode, codeMessage);
    }
}
