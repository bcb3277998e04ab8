/*
 * Parses a reply envelope whose data is a single object.
 */
package com.yanyu.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The reply envelope {"code":0,"msg":"…","data":{…}} with one object as data.
 */
public class XResult<T> {
    public int code;
    public String msg;
    public T data;

    public static <T> XResult<T> fromJson(String json, Class<T> clazz) {
        // getParameterized builds XResult<clazz>, so Gson fills data as clazz rather than as a
        // map.
        return new Gson().fromJson(json, TypeToken.getParameterized(XResult.class, clazz).getType());
    }

    public T getData() {
        return data;
    }
}
