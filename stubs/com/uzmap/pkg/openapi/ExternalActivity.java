package com.uzmap.pkg.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Stand-in for the APICloud runtime (vendor engine, not rebuilt): the activity that hosts an
 * APICloud page. Here a plain Activity whose WebView loads the page of its "startUrl" extra.
 */
public class ExternalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String startUrl = getIntent().getStringExtra("startUrl");
        if (startUrl != null) {
            webView.loadUrl(startUrl);
        }
    }
}
