package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the APICloud runtime (vendor engine, not rebuilt): the web view a module belongs to.
 */
public class UZWebView extends WebView {
    public UZWebView(Context context) {
        super(context);
    }
}
