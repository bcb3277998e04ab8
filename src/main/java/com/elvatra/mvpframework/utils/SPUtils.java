package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvatra.mvpframework.X;

/**
 * The app's SharedPreferences; objects are kept as JSON strings.
 */
public class SPUtils {
    private static final String NAME = "x_prefer";

    public static SharedPreferences getSharedPreferences() {
        return X.app().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    /**
     * Saves a string as it is and any other object as JSON; null removes the key.
     */
    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = getEditor();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            try {
                editor.putString(key, XJsonUtils.getObjectMapper().writeValueAsString(value));
            } catch (Exception e) {
                LogUtil.e("保存失败 " + key, e);
                return;
            }
        }
        editor.commit();
    }

    /**
     * The object saved under key, or null when nothing (or nothing readable) is there.
     */
    public static <T> T read(String key, Class<T> clazz) {
        String json = getSharedPreferences().getString(key, null);
        if (clazz == null || TextUtils.isEmpty(json)) {
            return null;
        }
        if (clazz == String.class) {
            return clazz.cast(json);
        }
        try {
            return XJsonUtils.getObjectMapper().readValue(json, clazz);
        } catch (Exception e) {
            LogUtil.e("读取失败 " + key, e);
            return null;
        }
    }
}
