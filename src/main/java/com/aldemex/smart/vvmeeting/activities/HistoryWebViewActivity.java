/*
 * Shows a page in a JsWebView that is built in code and appended to ll_root. afterBaseView picks
 * the page from the method extra or, failing that, the intent's data URI. It then registers this
 * activity as the page's JavaScript callback. The back key and the close button step back through
 * page history before finishing. onDestroy tears the web view down.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.leo.statusbar.flyn.Eyes;
import com.tencent.smtt.sdk.WebView;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.js.JsCallBack;
import com.aldemex.smart.vvmeeting.js.JsErrorEnum;
import com.aldemex.smart.vvmeeting.js.JsParamModel;
import com.aldemex.smart.vvmeeting.js.JsWebView;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_history_web_view)
@WindowFeature(Window.FEATURE_PROGRESS)
public class HistoryWebViewActivity extends BaseActivity implements JsCallBack {

    @ViewById
    public LinearLayout ll_root;

    @Extra
    public String method;

    @Extra
    public String title;

    /**
     * Holds the address last loaded from method; it stays unset when the data URI is used.
     */
    public String url;

    public JsWebView wv_page;
    /**
     * These fields hold the most recent request and callback id passed in from page script.
     */
    public JsParamModel jsParamModel;
    public String callback;


    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this,R.color.title_color_t),false);

        WebView.setWebContentsDebuggingEnabled(false);
        wv_page = new JsWebView(this, null);
        wv_page.setDrawingCacheEnabled(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 together with MATCH_PARENT lets the web view take the space left in ll_root.
        params.weight = 1;
        wv_page.setVisibility(View.VISIBLE);
        ll_root.addView(wv_page, params);
        if(!StringUtils.isEmpty(method)){
            // A bare path is prefixed with the fixed service base address, so "meeting/list"
            // becomes the base plus "meeting/list". A full http or https address is used
            // unchanged.
            if(!method.startsWith("http://") && !method.startsWith("https://")){
                url = "https://meeting-api.example/" + method;
            }else {
                url = method;
            }
            wv_page.loadUrl(url);
        }else {
            Uri uri = getIntent().getData();
            // With neither a method extra nor a data URI, nothing is loaded.
            if (uri != null) {
                wv_page.loadUrl(uri.toString());
            }
        }
        wv_page.setJsCallBack(this);
    }


    /**
     * 关闭
     */
    @IntervalClick
    public void img_close(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history first and finishes only when there is no history left.
        if (wv_page.canGoBack()) {
            wv_page.goBack();
        } else {
            finish();
        }
    }

    public void register(){
    }

    public void unregister(){
    }

    @UiThread
    public void changeTitle(String title){
    }

    @Override
    public void callPushPage(JsParamModel jsParamModel, String callback) {
        this.jsParamModel = jsParamModel;
        this.callback = callback;
    }

    @Override
    public void callUserInfo(JsParamModel jsParamModel, String callback) {
        this.jsParamModel = jsParamModel;
        this.callback = callback;
    }

    @Override
    public void callShare(JsParamModel jsParamModel, String callback) {
        this.callback = callback;
        this.jsParamModel = jsParamModel;
    }

    @Override
    public void callSetTitle(JsParamModel jsParamModel, String callback) {
        // An empty title is not applied; the page is told PARAMS_ERROR on the given callback
        // instead.
        if(StringUtils.isEmpty(jsParamModel.getTitle())){
            wv_page.error(callback,JsErrorEnum.PARAMS_ERROR);
            return;
        }
        changeTitle(jsParamModel.getTitle());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check makes a second teardown do nothing. A failure inside destroy is ignored,
        // and the field is cleared either way.
        if (wv_page != null) {
            wv_page.removeAllViews();
            try {
                wv_page.destroy();
            } catch (Exception e) {

            } finally {
                wv_page = null;
            }
        }
    }
}
