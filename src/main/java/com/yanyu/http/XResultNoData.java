package com.yanyu.http;

import android.content.Context;

import com.yanyu.utils.XToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads only code and msg of a reply (data stays the raw text). A reply that is not JSON gets
 * code -1. Given a context, code 5 (not logged in) shows the server's msg there.
 */
public class XResultNoData {
    public int code;
    public String msg;
    public String data;

    public XResultNoData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            code = object.optInt("code", -1);
            msg = object.optString("msg");
            data = object.optString("data");
        } catch (JSONException | NullPointerException e) {
            code = -1;
            msg = "数据解析失败";
        }
    }

    public XResultNoData(String json, Context context) {
        this(json);
        if (code == 5 && context != null) {
            XToastUtil.showToast(context, msg);
        }
    }
}
