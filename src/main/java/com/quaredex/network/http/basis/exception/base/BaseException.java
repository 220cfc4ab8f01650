package com.quaredex.network.http.basis.exception.base;

/**
 * Base of the request failures: a result code (see HttpCode) and a message for the user.
 */
public class BaseException extends RuntimeException {

    private final String code;

    public BaseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
