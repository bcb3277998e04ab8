/*
 * A WebView whose constructors all pass the context through getFixedContext before it reaches the
 * platform constructor.
 */
package cn.ixlavia.app.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(getFixedContext(context));
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    /**
     * On API 23 and above the context is returned unchanged; below that a context made by
     * createConfigurationContext with an empty Configuration is returned instead.
     */
    public static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= 23)
            return context;
        return context.createConfigurationContext(new Configuration());
    }
}
