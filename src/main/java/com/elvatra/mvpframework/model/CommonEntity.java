/*
 * The reply envelope that Jackson fills from the server's JSON, with a code, a message and a
 * payload. Success is decided only by comparing the code with BaseApi.REQUEST_OK.
 */
package com.elvatra.mvpframework.model;

import com.elvatra.mvpframework.http.BaseApi;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Reply envelope {"code":200,"message":"...","data":...}; 200 means success.
 */
public class CommonEntity<T> implements ICommonEntity<T> {
    /**
     * An int, so a reply without a code reads as 0 and counts as a failure.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Jackson would otherwise treat isSuccess as a "success" property in the JSON.
     */
    @JsonIgnore
    @Override
    public boolean isSuccess() {
        return code == BaseApi.REQUEST_OK;
    }
}
