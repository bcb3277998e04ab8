/*
 * Stand-in for the Tingyun (networkbench) APM agent: a pass-through that records nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NBSWebLoadInstrument {
    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
