package com.elvatra.yimengyuan.utils;

import android.text.TextUtils;

import com.elvatra.yimengyuan.Const;

/**
 * Full URLs for the server's image paths.
 */
public class UrlUtils {
    /** A path such as "/Uploads/a.jpg" on the image host; a full URL or an empty value as it is. */
    public static String getUrlAll(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return Const.IMG_URL + (url.startsWith("/") ? url : "/" + url);
    }
}
