/*
 * WebView that overlays a thin progress bar on its top edge and reports page titles through a
 * callback. Its own WebChromeClient drives the bar from load progress, and onScrollChanged moves
 * the bar with the scroll offset so it stays at the visible top. dismissPb removes the bar for
 * good.
 */
package com.cydelix.tangmeeting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.cydelix.tangmeeting.R;

public class ProgressWebView extends WebView {

    public ProgressBar progressbar;
    public ChromeClienCallback callback;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //初始化进度条
    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so its layout params are set by hand below.
        progressbar = (ProgressBar) inflater.inflate(R.layout.gnet_webview_progressbar, null);

        //放在顶部
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0));

        addView(progressbar);

        // Installs the progress-tracking client; another setWebChromeClient call would replace it
        // and stop progress and title updates.
        setWebChromeClient(new WebChromeClient());
    }


    public void dismissPb() {
        if (progressbar != null) {
            removeView(progressbar);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moves the bar to the current scroll offset so it stays pinned to the top of the visible
        // area and does not scroll away with the page.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A value of 100 hides the bar. Any other value shows it again if hidden and sets its
            // progress, so a new page load makes it reappear.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles are dropped when no callback has been set.
            if (callback != null) {
                callback.onReceiveTtile(title);
            }
        }
    }

    public void setCallback(ChromeClienCallback callback) {
        this.callback = callback;
    }

    public interface ChromeClienCallback {
        void onReceiveTtile(String title);
    }


}
