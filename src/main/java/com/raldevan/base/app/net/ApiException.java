package com.raldevan.base.app.net;

/**
 * A reply the server did not mark as successful; carries its code and message to
 * DefaultObserver.onFailed.
 */
public class ApiException extends RuntimeException {
    private final String code;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
