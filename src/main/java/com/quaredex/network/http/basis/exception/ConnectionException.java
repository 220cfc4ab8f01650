/*
 * Failure exception preset to HttpCode.CODE_CONNECTION_FAILED ("-5"), with a fixed
 * network-request-failed message.
 */
package com.quaredex.network.http.basis.exception;

import com.quaredex.network.http.basis.config.HttpCode;
import com.quaredex.network.http.basis.exception.base.BaseException;

public class ConnectionException extends BaseException {

    public ConnectionException() {
        super(HttpCode.CODE_CONNECTION_FAILED, "网络请求失败");
    }
}
