/*
 * An older, deprecated web screen that loads a page into a WebView, keeps every non-tel link
 * inside it, and lets the page close the screen through the nativeObj JavaScript interface. When
 * the activity stops while finishing, it reports to the survey callback on MeetingActivity that
 * the survey was hidden. It also sends the exit-meeting status to TangInterface's internal
 * callback and to each registered public callback. Back always closes the screen rather than
 * walking web history.
 */
package com.cydelix.tangmeeting.market;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.SurveyState;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.util.AndroidBug5497Workaround;

import java.net.URLDecoder;

/**
 * 在 WebView 中展示网页
 */
@Deprecated
public class MarketActivity extends BaseToolbarActivity {


    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_layout_market;
    }

    @Override
    public void initViewsAndEvents() {
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
    }

    public static final String TAG = "Market";
    public AppBar appBar;
    public WebView webView;

    private void initView() {
        appBar = findViewById(R.id.gnet_market_toolbar);
        webView = findViewById(R.id.gnet_market_webview);
        appBar.setAppBarActionListener(new AppBar.AppBarActionListener() {
            @Override
            public void onUpButtonClicked() {
                finish();
            }
        });
        String url = new StringBuffer().toString();
        LogUtil.i(TAG, "url:" + URLDecoder.decode(url));

        // Page scripts see this activity as nativeObj; onClose is the only method exposed.
        webView.addJavascriptInterface(this, "nativeObj");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    // Returning false leaves tel: URLs to the WebView's default handling, while
                    // every other link reloads in this same view.
                    return false;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });
    }

    @JavascriptInterface
    public void onClose() {
        LogUtil.i(TAG, "web page close");
        finish();
    }


    @Override
    public void onStop() {
        super.onStop();
        // onStop also runs when the screen merely goes to the background; only the final stop
        // before destruction sends the reports.
        if (isFinishing()) {
            //通知上一次的问卷是否填写
            if (MeetingActivity.mSurveyStateCallback != null) {
                BaseResp<SurveyState> resp = new BaseResp<>();
                // The survey callback is told Survey_DidHide with a success flag and code 0.
                resp.setReturn(true, 0, "", SurveyState.Survey_DidHide);
                MeetingActivity.mSurveyStateCallback.onCallback(resp);
            }

            //通云会议状态监听, 退出会议状态
            BaseResp<TangInterface.MeetingStatus> resp = new BaseResp<>();
            // One response object is shared by the internal callback and every public one.
            resp.setReturn(true, 0, "", TangInterface.exitMeetingStatus);

            //通知通云会议内部监听退出会议状态
            if (TangInterface.mMeetingStatusCallBack != null) {
                TangInterface.mMeetingStatusCallBack.onCallback(resp);
            }

            //通知通云会议开放API监听退出会议状态
            if (TangInterface.mMeetingStatusCallbacks.size() > 0) {
                for (TangCallback<TangInterface.MeetingStatus> callback : TangInterface.mMeetingStatusCallbacks) {
                    callback.onCallback(resp);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
