/*
 * WebView subclass that turns on scripting and storage, shows a thin progress bar driven by
 * page-load progress, and exposes a JsBridge to page script under the name VVMeetingJSBridge. Its
 * WebViewClient keeps navigation inside this view, clears history on each update and asks the user
 * about SSL errors. loadUrl remembers the last URL that is not an error page, so reload, including
 * the bridge's reloadURL, returns to it. setJsCallBack hands the host's handler to the bridge, and
 * error and executeSuccess let that handler reply to page callbacks.
 */
package com.aldemex.smart.vvmeeting.js;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.activities.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class JsWebView extends WebView {
    public BaseActivity baseActivity;
    /**
     * Last loaded URL not containing error.html; reload loads it.
     */
    public String reloadUrl;
    public JsBridge jsBridge;
    public JsCallBack jsCallBack;
    public ProgressBar mProgressBar;
    //慢加载进度条
    public SlowlyProgressBar slowlyProgressBar;
    public JsWebView(Context context) {
        super(context);
        // The context must be a BaseActivity, which supplies dialogs, resources and the bridge's
        // activity; any other context throws ClassCastException.
        this.baseActivity = (BaseActivity)context;
        init();
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.baseActivity = (BaseActivity)context;
        init();
    }

    public JsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.baseActivity = (BaseActivity)context;
        init();
    }

    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Pages are loaded from the network without using the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);

        setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                //开始加载进度
                slowlyProgressBar.onProgressStart();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // URLs containing this marker are consumed without loading anything.
                if(url.contains("jsbridge://data/setShareInfo")){
                    return  true;
                }

                // Every other URL loads in this view through the overridden loadUrl, so reloadUrl
                // follows link navigation too.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);

            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                // Clearing on each history update leaves the view with no back-navigation entries.
                webView.clearHistory();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
            }


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The load waits on sslErrorHandler until the user picks continue, which proceeds,
                // or cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(R.string.txt_continue, (dialog, which) -> sslErrorHandler.proceed());
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> sslErrorHandler.cancel());

                final AlertDialog dialog = builder.create();
                dialog.show();

            }

        });

        initProgressBar();
        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

                // Forwards each progress value, 0 to 100, to the progress helper.
                slowlyProgressBar.onProgressChange(newProgress);
                super.onProgressChanged(webView,newProgress);
            }
        });

        // Created without a JsCallBack, so forwarded requests are dropped until setJsCallBack
        // runs; page script reaches the bridge as window.VVMeetingJSBridge.postMessage(json).
        jsBridge = new JsBridge(baseActivity, this);
        addJavascriptInterface(jsBridge, "VVMeetingJSBridge");
    }


    private void initProgressBar() {
        // Horizontal bar, full width and 8 pixels high, added as a child of this view.
        mProgressBar = new ProgressBar(baseActivity, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 8
        );
        mProgressBar.setLayoutParams(layoutParams);

        Drawable drawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.web_progress_bar_states, baseActivity.getTheme());
        mProgressBar.setProgressDrawable(drawable);

        addView(mProgressBar);

        slowlyProgressBar = new SlowlyProgressBar(mProgressBar);
    }



    @Override
    public void loadUrl(String url) {

        super.loadUrl(url);

        // Null and error-page URLs are not recorded; e.g. after loading a.html and then
        // error.html, reloadUrl is still a.html.
        if (url != null && !url.contains("error.html")) {
            this.reloadUrl = url;
        }
    }

    @Override
    public void reload() {
        // Reloads the remembered URL rather than the current page, so a reload from an error page
        // goes back to the last real page.
        loadUrl(reloadUrl);
    }

    @Override
    public void destroy() {

        if (slowlyProgressBar != null) {
            slowlyProgressBar = null;

        }
        super.destroy();
    }

    public void setJsCallBack(JsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
        // Also forwarded to the bridge, because the bridge reads only its own jsCallBack field.
        jsBridge.setJsCallBack(jsCallBack);
    }

    /**
     * Lets the JsCallBack reply to a page callback by name, e.g. after asynchronous work; nothing
     * happens if the bridge is null.
     */
    public void error(String callBackFunction, JsErrorEnum errorEnum) {
        if(jsBridge != null){
           jsBridge.error(callBackFunction, errorEnum);
        }
    }

    public <T> void executeSuccess(String callBackFunction , T data) {
        if(jsBridge != null){
            jsBridge.executeSuccess(callBackFunction, data);
        }
    }

}
