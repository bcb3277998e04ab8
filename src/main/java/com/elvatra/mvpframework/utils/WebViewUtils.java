/*
 * Turns on JavaScript and DOM storage, fits wide pages to the screen, sets UTF-8 as the default
 * encoding and installs a plain WebViewClient on the given WebView.
 */
package com.elvatra.mvpframework.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Settings of an in-app browser: JavaScript, storage, page fit, links open inside.
 */
public class WebViewUtils {

    public static void seWebSettingst(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A default WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }
}
