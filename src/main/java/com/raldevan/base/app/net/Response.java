/*
 * Read-only reply wrapper with no setters, filled by the Gson converter.
 */
package com.raldevan.base.app.net;

/**
 * The server's reply wrapper; code "200" means success.
 */
public class Response<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * A null or missing code gives false.
     */
    public boolean isSuccess() {
        return "200".equals(code);
    }
}
