/*
 * Shows either a remote page or a block of HTML in a WebView, chosen from the launching intent's
 * extras. initView binds the views, initListener attaches the clients that update the title and
 * progress bar, and initData sets the title and loads content. initListener and initData both use
 * mWebview, so initView must run before either of them. The title field, set in initData, decides
 * whether titles reported by the page may replace the screen title. Each lifecycle override wraps
 * its superclass call with NBS instrumentation calls.
 */
package cn.ixlavia.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;

import com.elvatra.mvpframework.utils.WebViewUtils;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@YContentView(R.layout.activity_web)
public class WebActivity extends BaseActivity{
    public NBSTraceUnit _nbs_trace;
    private WebView mWebview;
    private ProgressBar mProgressBar;
    /**
     * Title taken from the intent; when it is non-empty, titles reported by the loaded page are
     * ignored.
     */
    private String title;
    @Override
    protected void initView() {
        mWebview = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebViewUtils.seWebSettingst(mWebview);
    }
    @Override
    protected void initListener() {
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // WebActivity.this.title is the field, because the parameter title shadows it. A
                // page title is shown only when no non-empty title extra was given.
                if(TextUtils.isEmpty(WebActivity.this.title)){
                    setTitle(title);
                }
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebView reports progress from 0 to 100, and the value is passed to the bar
                // unchanged.
                mProgressBar.setProgress(newProgress);
            }
        });
        // 页面开始加载时显示进度条，加载完成后隐藏
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        };
        // Installs the page client through the NBS helper; without a client on the WebView,
        // onPageStarted and onPageFinished would never show or hide the progress bar.
        NBSWebLoadInstrument.setWebViewClient(mWebview,webViewClient);
    }
    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)){
            // A missing or empty title extra shows the placeholder string until the page reports
            // its own title.
            setTitle(R.string.loding);
        }else {
            setTitle(title);
        }
        // A url extra takes precedence, and content is read only when url is absent; if neither
        // extra is given, nothing loads and the placeholder title stays.
        if(getIntent().getStringExtra("url")!=null){
            mWebview.loadUrl(getIntent().getStringExtra("url"));
        }else {
            String content = getIntent().getStringExtra("content");
            if(content!=null){
                // Only the exact text <html> counts, so content containing <HTML> or <html
                // lang="en"> is still wrapped in the document with the viewport meta tags and the
                // asset stylesheet.
                if(!content.contains("<html>")){
                    content ="<!DOCTYPE html>\n" +
                            "<html><head>\n" +
                            "    <meta charset=utf-8>\n" +
                            "    <meta name=viewport content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,minimal-ui,viewport-fit=cover\">\n" +
                            "    <meta name=screen-orientation content=portrait>\n" +
                            "    <meta name=apple-mobile-web-app-capable content=yes>\n" +
                            "    <meta name=format-detection content=\"telephone=no\">\n" +"    <meta charset=utf-8>\n <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/www/details.css\" /></head>\n" +
                            "<body>" +content+"</body></html>";
                }
                // Relative links in the content resolve against the base URL from
                // XUriUtil.getHostUrl; no history URL is given.
                mWebview.loadDataWithBaseURL(XUriUtil.getHostUrl(), content, "text/html", "utf-8", null);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back walks the WebView's own history first, and leaves the activity only when there is
        // no earlier page.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's setup falls inside the traced
        // span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart() {
        // Start and stop are reported to the NBS state monitor before the superclass call runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
