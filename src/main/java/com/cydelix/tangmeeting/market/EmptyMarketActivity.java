/*
 * Hosts a web page in a ProgressWebView and bridges it to the app. Through the nativeObj
 * JavaScript interface, the page calls methods on this activity to close the screen, read the
 * product id, control back navigation, open other pages or the browser, and start payment.
 * Navigation inside the view stays on the starting page's host. tel: links go to the dialer, other
 * hosts go to the external browser, and file downloads are handed to the system DownloadManager.
 * The activity listens for meeting end and finish events from onCreate until onDestroy, where the
 * WebView and any payment handler are released.
 */
package com.cydelix.tangmeeting.market;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gyf.immersionbar.ImmersionBar;
import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.util.AndroidBug5497Workaround;
import com.cydelix.tangmeeting.util.DownloadUtils;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.cydelix.tangmeeting.widget.ProgressWebView;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmptyMarketActivity extends BaseToolbarActivity {

    public static final String TAG = "EmptyMarketActivity";
    /**
     * Intent extra key for the page address; launch fills it in.
     */
    public static final String INTENT_PARAM_URL = "intent_url";
    public AppBar appBar;
    public ProgressWebView webView;
    /**
     * Set by the page through canGoBack; when false, Back closes the screen instead of walking web
     * history.
     */
    public boolean canGoBackFromJs = true;

    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_layout_empty_market;
    }

    @Override
    public void initViewsAndEvents() {
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
        ImmersionBar.with(this).navigationBarColor(R.color.gnet_white).navigationBarDarkIcon(true).init();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        appBar = findViewById(R.id.gnet_market_toolbar);
        webView = findViewById(R.id.gnet_market_webview);
        appBar.setAppBarActionListener(new AppBar.AppBarActionListener() {
            @Override
            public void onUpButtonClicked() {
                finish();
            }
        });

        String url = getIntent().getStringExtra(INTENT_PARAM_URL);
        LogUtil.i(TAG, "url:" + URLDecoder.decode(url));

        // Exposes this activity to page scripts as nativeObj; only methods marked
        // @JavascriptInterface are callable, and they run on a WebView thread rather than the main
        // thread.
        webView.addJavascriptInterface(this, "nativeObj");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // Pages are loaded from the network rather than from the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);

        // 设置下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                LogUtil.i(TAG, "onDownloadStart -> url = " + url);
                // Empty download URLs are ignored.
                if (TextUtils.isEmpty(url)) return;
                downloadFile(url, mimeType);
            }
        });

        webView.loadUrl(url);
        // only the opened page's own host loads here, where the page reaches nativeObj; other links go to the browser
        final String host = Uri.parse(url).getHost();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer with the number filled in and are never loaded in the
                // WebView.
                if (url.startsWith("tel:")) {
                    EmptyMarketActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                } else if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                    return true;
                } else {
                    SystemUtils.goBrowser(EmptyMarketActivity.this, url);
                    return true;
                }
            }
        });

        webView.setCallback(new ProgressWebView.ChromeClienCallback() {
            @Override
            public void onReceiveTtile(String title) {
                // The page title reported by the chrome client becomes the toolbar title.
                appBar.setTitle(title);
            }
        });
    }

    private void downloadFile(String url, String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The name is guessed from the URL and MIME type; no content disposition is passed.
        String fileName = DownloadUtils.guessFileName(url, mimeType, null);
        // The file is saved in the public Downloads folder; enqueue returns at once, the system
        // performs the transfer, and the notification stays visible after completion.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
        LogUtil.i(TAG, "downloadFile -> url = " + url + ", fileName = " + fileName);
    }

    @JavascriptInterface
    public void onClose() {
        LogUtil.i(TAG, "web page close");
        finish();
    }

    @JavascriptInterface
    public int getProductId() {
        int productId = TangInterface.getProductId();
        LogUtil.i(TAG, "getProductId -> " + productId);
        return productId;
    }

    @JavascriptInterface
    public void canGoBack(String canGoBack) {
        // Only the text false, in any letter case, disables web back; any other value, including
        // null, enables it because equalsIgnoreCase(null) returns false.
        canGoBackFromJs = !"false".equalsIgnoreCase(canGoBack);
        LogUtil.i(TAG, "canGoBack -> " + canGoBack + ", canGoBackFromJs = " + canGoBackFromJs);
    }

    /**
     * 在新的页面中打开网址
     */
    @JavascriptInterface
    public void openWebPage(String url) {
        // Opens the URL in a new instance of this activity; unlike openWindow, it does not skip
        // empty URLs.
        launch(this, url);
    }

    @JavascriptInterface
    public void openWindow(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The application context works here because launch adds FLAG_ACTIVITY_NEW_TASK.
            launch(TangSdkApp.getAppContext(), url);
        }
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            SystemUtils.goBrowser(TangSdkApp.getAppContext(), url);
        }
        // The screen closes even when the URL is empty and no browser opens.
        finish();
    }

    @JavascriptInterface
    public void pay(String payInfo) {
        // Created on the first pay call and reused afterwards; onDestroy releases it.
        initPayHandler();
        payHandler.pay(payInfo);
    }

    /**
     * Assigned from JavaScript interface calls, which arrive off the main thread, and read in
     * onDestroy on the main thread.
     */
    public volatile PayHandler payHandler;

    private void initPayHandler() {
        if (payHandler == null) {
            PayHandlerConfig config = new PayHandlerConfig();
            config.setWxAppId("YOUR_WX_APP_ID");
            payHandler = new PayHandler(this, webView, config);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: after the page calls canGoBack with false, Back finishes at once even if web
        // history exists; otherwise history is walked first, and the screen closes only when no
        // earlier page remains.
        if (!canGoBackFromJs) {
            LogUtil.i(TAG, "onBackPressed -> canGoBackFromJs = false, finish");
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
                LogUtil.i(TAG, "onBackPressed -> webView goBack");
            } else {
                finish();
                LogUtil.i(TAG, "onBackPressed -> webView cannot go back, finish");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent event) {
        if (event != null) {
            EndMeetingDialog.getInstance().showDialog(this, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the base class teardown runs.
        webView.destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (payHandler != null) {
            payHandler.destroy();
        }
    }

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, EmptyMarketActivity.class);
        intent.putExtra(INTENT_PARAM_URL, url);
        // NEW_TASK is required when the context is not an Activity, as with the application
        // context used by openWindow.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
