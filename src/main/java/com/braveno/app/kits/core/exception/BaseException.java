package com.braveno.app.kits.core.exception;

/**
 * The failure a bridge handler reports back to the page: its kind, an error code and a message.
 */
public class BaseException extends RuntimeException {

    public enum Kind {
        /** A rule of the call was not met, e.g. a parameter is missing. */
        BUSINESS,
        /** Something failed that the call could not expect. */
        UNEXPECTED
    }

    private final Kind kind;
    private final String code;

    public BaseException(Kind kind, String code, String message) {
        super(message);
        this.kind = kind;
        this.code = code;
    }

    public Kind getKind() {
        return kind;
    }

    public String getCode() {
        return code;
    }
}
