/*
 * Collects free-text feedback, keeps a character counter in step with it and submits it.
 * btn_submit rejects empty input. feedback then sends the text through the REST client off the UI
 * thread. afterFeedback reports the outcome on the UI thread and closes the screen on success.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.leo.commontools.CommonTools;
import com.leo.commontools.LoadingUtil;
import com.leo.commontools.ToastUtils;
import com.leo.model.BaseModel;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import java.util.HashMap;
import java.util.Map;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    @ViewById
    public EditText advice;

    @ViewById
    public TextView num;

    @StringRes(R.string.numcount)
    public String numcount;

    @Bean
    public MyErrorHandler myErrorHandler;

    @RestService
    public MyRestClient myRestClient;

    @Override
    public void afterBaseView() {
        // Colours the status bar to match the white screen and sends REST errors to
        // myErrorHandler.
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this,R.color.white),true);
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterTextChange(R.id.advice)
    public void afterEditChange(Editable s, TextView tv) {
        // The counter updates only up to 1000 characters; past that it keeps showing the last
        // value written.
        if (tv.getText().length() <= 1000) {
            num.setText(String.format(numcount, tv.getText().length()));
        }
    }

    @IntervalClick
    public void btn_submit() {
        // Empty input shows a prompt and returns, so no request is sent.
        if (CommonTools.checkEditTextIsEmpty(advice)) {
            ToastUtils.showToast(R.string.please_input_content, null);
            return;
        }
        feedback();
    }

    @Background
    public void feedback() {
        // Only the "ssUserTopic" entry is sent.
        Map<String, Object> param = new HashMap<>(2);
        param.put("ssUserTopic", advice.getText().toString());
        // afterFeedback treats a null result as a network failure.
        BaseModel model = myRestClient.addUserFeedBack(param);

        afterFeedback(model);
    }

    @UiThread
    public void afterFeedback(BaseModel model) {
        // Dismissed before branching, so it closes on every outcome that reaches this method.
        LoadingUtil.dismissLoading(this);
        if (model == null) {
            ToastUtils.showToast(R.string.no_net);
            return;
        }
        // Success shows a toast and finishes the activity; any other code shows the server's own
        // message.
        if (model.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            ToastUtils.showToast(R.string.submit_success,false);
            finish();
            return;
        }
        ToastUtils.showToast(model.getErrMsg());
    }

}
