/*
 * Shows web content in a JsWebView built in code and placed inside ll_root, and answers the page's
 * script calls through the JsCallBack methods. The address comes from the method extra, or from
 * the intent's data URI when that extra is empty. Orientation picks which title bar shows, both at
 * start and on configuration changes. Back navigation walks the page history before closing the
 * screen.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.statusbar.flyn.Eyes;
import com.tencent.smtt.sdk.WebView;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.js.JsCallBack;
import com.aldemex.smart.vvmeeting.js.JsErrorEnum;
import com.aldemex.smart.vvmeeting.js.JsParamModel;
import com.aldemex.smart.vvmeeting.js.JsWebView;

import java.util.HashMap;
import java.util.Map;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_common_web_view)
@WindowFeature(Window.FEATURE_PROGRESS)
public class CommonWebViewActivity extends BaseActivity implements JsCallBack {
    @ViewById
    public MyTitleBar myTitleBar;

    @ViewById
    public RelativeLayout rl_title;

    @ViewById
    public TextView txt_title;

    @Extra
    public String method;

    @Extra
    public String title;

    public String url;

    @ViewById
    public LinearLayout ll_root;

    public JsWebView wv_page;

    public String callback;

    public JsParamModel jsParamModel;
    @Override
    public void onBackPressed() {

        // Goes one page back in the web history while there is one, so back closes the screen only
        // from the first page.
        if (wv_page.canGoBack()) {

            wv_page.goBack();
        } else
            finish();
    }

    @Override
    public void afterBaseView() {

        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);

        if (title != null) {
            myTitleBar.setTitle(title);
            txt_title.setText(title);
        }

        // Landscape uses the compact rl_title bar and portrait uses MyTitleBar;
        // onConfigurationChanged repeats the same switch.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rl_title.setVisibility(View.VISIBLE);
            myTitleBar.setVisibility(View.GONE);
        } else {
            myTitleBar.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.GONE);
        }
        myTitleBar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        // Static call, so it is not tied to wv_page alone.
        WebView.setWebContentsDebuggingEnabled(false);


        wv_page = new JsWebView(this, null);

        wv_page.setDrawingCacheEnabled(true);

        // Weight 1 with MATCH_PARENT lets the page take the remaining space of ll_root.
        LinearLayout.LayoutParams params1 = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params1.weight = 1;

        wv_page.setVisibility(View.VISIBLE);
        ll_root.addView(wv_page, params1);

        if (!StringUtils.isEmpty(method)) {
            //进行字符串的拼接操作
            if (!method.startsWith("http://") && !method.startsWith("https://")) {
                url = "https://meeting-api.example/" + method;
            } else {
                url = method;
            }
            wv_page.loadUrl(url);

        } else {
            // With neither the extra nor a data URI, nothing is loaded.
            Uri uri = getIntent().getData();
            if (uri != null) {
                wv_page.loadUrl(uri.toString());
            }
        }

        wv_page.setJsCallBack(this);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //处理横屏
            rl_title.setVisibility(View.VISIBLE);
            myTitleBar.setVisibility(View.GONE);
        } else {
            //处理竖屏
            myTitleBar.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.GONE);
        }
    }

    @IntervalClick
    public void image() {

        onBackPressed();
    }

    @Override
    public void callPushPage(JsParamModel jsParamModel, String callback) {

        this.jsParamModel = jsParamModel;
        this.callback = callback;
    }

    public void register() {

    }

    public void unregister() {

    }

    @Override
    public void callUserInfo(JsParamModel jsonParams, String callback) {

        // A non-empty stored token counts as logged in; the cn, token and mail of the current user
        // then go back to the page as a map, otherwise the callback gets UN_LOGIN.
        if (StringUtils.hasLength(pref.userToken().get())) {

            Map<String, Object> userInfo = new HashMap<>();
            userInfo.put("cn", app.getUserPO().getCn());
            userInfo.put("token", app.getUserPO().getToken());
            userInfo.put("mail", app.getUserPO().getMail());

            wv_page.executeSuccess(callback, userInfo);
        } else {
            //暂未登录
            wv_page.error(callback, JsErrorEnum.UN_LOGIN);
        }
    }

    @Override
    public void callShare(JsParamModel jsParamModel, String callback) {

        this.callback = callback;
        this.jsParamModel = jsParamModel;
    }

    @Override
    public void callSetTitle(JsParamModel jsonParams, String callback) {

        // A null or empty title is answered with PARAMS_ERROR; a valid one gets no success
        // callback.
        if (StringUtils.isEmpty(jsonParams.getTitle())) {
            wv_page.error(callback, JsErrorEnum.PARAMS_ERROR);
        } else {
            changeTitle(jsonParams.getTitle());
        }
    }

    @UiThread
    public void changeTitle(String title) {

        myTitleBar.setTitle(title);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // removeAllViews runs before destroy; any exception from destroy is ignored, and the field
        // is nulled either way.
        if (wv_page != null) {
            wv_page.removeAllViews();
            try {

                wv_page.destroy();
            } catch (Exception ignored) {

            } finally {
                wv_page = null;
            }
        }
    }
}
