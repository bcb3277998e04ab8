package com.elvatra.mvpframework.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The API host (the one saved by SetHostActivity, else the default) and comma-joined path lists.
 */
public class XUriUtil {
    private static final String KEY_HOST = "x_host";
    private static final String DEFAULT_HOST = "http://app.service.example/";

    public static String getHostUrl() {
        String host = SPUtils.getSharedPreferences().getString(KEY_HOST, null);
        if (TextUtils.isEmpty(host)) {
            return DEFAULT_HOST;
        }
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * Saved at once on disk: SetHostActivity ends the process right after.
     */
    public static void saveHost(String host) {
        SPUtils.getEditor().putString(KEY_HOST, host).commit();
    }

    /**
     * The hosts to pick from: the default and the one in use.
     */
    public static List<String> getHostList() {
        List<String> list = new ArrayList<>();
        list.add(DEFAULT_HOST);
        String current = getHostUrl();
        if (!list.contains(current)) {
            list.add(current);
        }
        return list;
    }

    public static String getUrl(String path) {
        return getHostUrl() + path;
    }

    /**
     * "a.jpg, b.jpg" gives [a.jpg, b.jpg]; null or empty gives an empty list.
     */
    public static List<String> getImagePathList(String paths) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(paths)) {
            return list;
        }
        for (String item : paths.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }

    public static String getListUrlToString(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }
}
