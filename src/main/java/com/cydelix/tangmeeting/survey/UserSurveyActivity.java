/*
 * Hosts a web survey page in a WebView and exposes this activity to its scripts as "nativeObj",
 * through which the page fetches base survey data, opens links and closes itself. The page address
 * comes from the "webUrl" extra; without one the activity finishes at once. Each resume of a
 * small-meeting survey records the survey time through SurveyService. When a survey started
 * without "isTop" finishes, onPause tells the survey-state callback and every meeting-status
 * callback that the meeting was exited. Same-origin links open in a nested instance marked
 * "isTop", so closing it does not repeat those notifications.
 */
package com.cydelix.tangmeeting.survey;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.cydelix.TangSdkApp;
import com.cydelix.http.biz.req.FeedbackRequest;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.skin.manager.base.SkinBaseActivity;
import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.OnlineServiceManager;
import com.cydelix.sdk.SurveyState;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSurveyActivity extends SkinBaseActivity {
    public static final String TAG = "UserSurvey";
    public WebView webView;
    public AppBar appBar;

    public boolean isBigConf;//会议大小

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_layout_user_survey);
        initView();
    }

    private void initView() {

        // Without the extra, isBigConf stays false and the survey is treated as a small meeting.
        if (getIntent().hasExtra("is_big_conf")) {
            isBigConf = getIntent().getBooleanExtra("is_big_conf", false);
        }
        appBar = findViewById(R.id.gnet_user_survey_toolbar);
        appBar.setAppBarActionListener(new AppBar.AppBarActionListener() {
            @Override
            public void onUpButtonClicked() {
                UserSurveyActivity.this.finish();
            }
        });

        webView = findViewById(R.id.gnet_user_survey_webview);
        // Registered before the page loads so its scripts find nativeObj from the start; only
        // methods annotated with JavascriptInterface are reachable from the page.
        webView.addJavascriptInterface(this, "nativeObj");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        String webUrl = "";
        if (getIntent().hasExtra("webUrl")) {
            webUrl = getIntent().getStringExtra("webUrl");
        }
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        } else {
            // With no URL there is nothing to show; the rest of initView still runs before the
            // activity closes.
            finish();
        }
        // A skin flag chooses dark or light status bar text.
        boolean isLight = SkinResourcesUtils.getBoolean(R.bool.gnet_status_bar_dark_font);
        ImmersionBar.with(this).statusBarColorInt(SkinManager.getInstance().getColor(R.color.gnet_status_bar_color))
                .navigationBarColor(R.color.gnet_white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(isLight, isLight ? 0.2f : 0.0f)
                .init();
    }


    @Override
    public void onResume() {
        super.onResume();
        initEvents();
    }

    private void initEvents() {
        LogUtil.d(TAG, "updateSurveyInfo==========================================");
        // Big meetings skip recording, so their visits never start the seven-day wait that
        // canShowSurvey checks.
        if (!isBigConf) {
            SurveyService.updateSurveyInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        webView.destroy();
    }

    /**
     * 退出会议
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only a real finish sends the notifications; a pause from switching apps does not.
        if (isFinishing()) {
            ActivityManager.getInstance().removeActivity(this);
            Intent intent = getIntent();
            // Nested pages opened by openWindow carry "isTop", so only the outermost survey
            // reports hiding and meeting exit.
            if (intent != null && !intent.hasExtra("isTop") ) {
                if (MeetingActivity.mSurveyStateCallback != null) {
                    BaseResp<SurveyState> baseResp = new BaseResp<>();
                    baseResp.setReturn(true, 0, "", SurveyState.Survey_DidHide);
                    MeetingActivity.mSurveyStateCallback.onCallback(baseResp);
                }

                // The same exitMeetingStatus response goes first to the single callback and then
                // to each registered one in the list.
                BaseResp baseResp = new BaseResp();
                baseResp.setReturn(true, 0, "", TangInterface.exitMeetingStatus);
                TangCallback<TangInterface.MeetingStatus> meetingStatusCallBack = TangInterface.mMeetingStatusCallBack;
                if (meetingStatusCallBack != null) {
                    meetingStatusCallBack.onCallback(baseResp);
                }
                if (TangInterface.mMeetingStatusCallbacks.size() > 0) {
                    for (TangCallback<TangInterface.MeetingStatus> callback : TangInterface.mMeetingStatusCallbacks) {
                        callback.onCallback(baseResp);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 注意： 如果放回的反馈数据除了基础数据其他都不需要在通过SDK传给web，直接在此处本地处理。 这个地方的意思，web告诉客户端已关闭页面。
     */
    @JavascriptInterface
    public void onClose() {
        // Bridge calls arrive on a WebView background thread, so finishing is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "web page close");
                finish();
            }
        });
    }

    //结束会议调查反馈 {"isSatisfied":0}
    @JavascriptInterface
    public void onClose(String param) {
        LogUtil.i(TAG, "web page close with param : " + param);
        finish();

        if (param != null) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                // optInt gives 0 for a missing or non-numeric key: {"isSatisfied":0} and {} both
                // trigger the online service update, {"isSatisfied":1} does not.
                int isSatisfied = jsonObject.optInt("isSatisfied");
                if (isSatisfied == 0) {
                    OnlineServiceManager.update(OnlineServiceManager.Source.FROM_END_MEETING_SURVEY);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开链接
     */
    @JavascriptInterface
    public void openWindow(String url) {
        // Links are split by origin: a different scheme, host or port goes to the external
        // browser, and a matching origin opens a new survey activity that keeps the bridge.
        if (!TextUtils.isEmpty(url) && !isSameOrigin(url)) {
            // A page of another site opens in the browser, out of reach of nativeObj.
            SystemUtils.goBrowser(this, url);
        } else if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, UserSurveyActivity.class);
            intent.putExtra("webUrl", url);
            // This marker makes the nested page's onPause skip the exit notifications.
            intent.putExtra("isTop", true);
            startActivity(intent);
        }
    }

    private boolean isSameOrigin(String url) {
        Uri target = Uri.parse(url);
        // Compares against this activity's own start URL; a missing extra becomes the text "null",
        // which parses without a host, so no URL matches it.
        Uri current = Uri.parse(String.valueOf(getIntent().getStringExtra("webUrl")));
        return target.getHost() != null && target.getHost().equalsIgnoreCase(current.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(current.getScheme())
                && target.getPort() == current.getPort();
    }

    @JavascriptInterface
    public String getSurveyData() {
        // Returns JSON with the request under "giveWebData", the meeting service host under
        // "domain" and the request's language under "curLang", all serialized by Gson.
        FeedbackRequest feedback = SurveyService.getSurveyData(isBigConf);

        Map<String, Object> map = new HashMap<>();
        map.put("giveWebData", feedback);
        map.put("domain", TangSdkApp.getMeetserviceHostUrl());
        map.put("curLang", feedback.getLang());
        String ret = new Gson().toJson(map);
        return ret;
    }

}
