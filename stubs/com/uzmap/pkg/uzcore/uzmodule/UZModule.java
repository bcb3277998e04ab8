package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the APICloud runtime (vendor engine, not rebuilt): base of a native module that
 * pages call through jsmethod_* methods.
 */
public class UZModule {
    protected final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        this.mWebView = webView;
    }
}
