package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the APICloud runtime (vendor engine, not rebuilt): one call from a page into a
 * module. It keeps the last answer the module gave (success or error) for the page side to read.
 */
public class UZModuleContext {
    private final Context context;
    private JSONObject result;
    private JSONObject error;

    public UZModuleContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void success(JSONObject ret, boolean delete) {
        this.result = ret;
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        this.result = ret;
        this.error = err;
    }

    public JSONObject getResult() {
        return result;
    }

    public JSONObject getError() {
        return error;
    }
}
