/*
 * Parses a reply envelope whose data is one page of rows plus its page numbers.
 */
package com.yanyu.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The reply envelope of one page: {"code":0,"msg":"…","data":{"data":[…],"page":1,"totalPages":3}}.
 */
public class XResultPage<T> {
    public int code;
    public String msg;
    public Page<T> data;

    public static <T> XResultPage<T> fromJson(String json, Class<T> clazz) {
        // The type argument reaches the nested Page as well, so Page.data elements parse as clazz.
        return new Gson().fromJson(json, TypeToken.getParameterized(XResultPage.class, clazz).getType());
    }

    public Page<T> getData() {
        return data;
    }

    /**
     * page and totalPages are taken from the server's reply.
     */
    public static class Page<T> {
        public List<T> data;
        public int page;
        public int totalPages;
    }
}
