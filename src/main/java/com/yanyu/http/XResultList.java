/*
 * Parses a reply envelope whose data is a list.
 */
package com.yanyu.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The reply envelope {"code":0,"msg":"…","data":[…]} with a list as data.
 */
public class XResultList<T> {
    public int code;
    public String msg;
    public List<T> data;

    public static <T> XResultList<T> fromJson(String json, Class<T> clazz) {
        // getParameterized builds XResultList<clazz>, so each list element parses as clazz instead
        // of as a map.
        return new Gson().fromJson(json, TypeToken.getParameterized(XResultList.class, clazz).getType());
    }

    public List<T> getData() {
        return data;
    }
}
