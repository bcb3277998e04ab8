package com.elvatra.mvpframework.utils;

import android.webkit.WebView;

/**
 * Shows an HTML fragment (a description from the server) in a WebView, images fitted to its width.
 */
public class WebUtils {

    public static void seWebSettingst(WebView webView, String html) {
        WebViewUtils.seWebSettingst(webView);
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
        webView.loadDataWithBaseURL(XUriUtil.getHostUrl(), page, "text/html", "utf-8", null);
    }
}
