package com.elvatra.mvpframework.http;

/**
 * A failed request: the server's code and message, or a local code (0 connect/timeout, 999 offline).
 */
public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
