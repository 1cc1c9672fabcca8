/*
 * Account-application form with name, phone, company and an optional email, each a validating
 * input that reports into a shared list of per-field error records. Every validation pass calls
 * checkErrorInfo, which picks the one error line to show and decides whether the submit button is
 * enabled. On entry an "open" survey request is sent; a throttled submit sends a "commit" survey
 * with the form values. On success it records the application in shared storage and
 * MeetingContext, then finishes once the success dialog is dismissed. It also listens on EventBus
 * for a meeting end, shows an end dialog, and posts FinishMeetingEvent when the screen finishes
 * afterwards.
 */
package com.cydelix.tangmeeting.survey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding.view.RxView;
import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.http.biz.req.FeedbackRequest;
import com.cydelix.http.biz.resp.BaseResponse;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.components.QsValidateEditText;
import com.cydelix.tangmeeting.dialog.AccountApplySuccessDialog;
import com.cydelix.tangmeeting.dialog.AlertManager;
import com.cydelix.tangmeeting.meeting.MeetingContext;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.VerifyUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * View fields are filled in initView; errorInfoList index i is the error id used by addErrorInfo
 * and by the validator of the matching field (0 name, 1 phone, 2 company, 3 email).
 */
@Deprecated
public class AccountApplyActivity extends BaseToolbarActivity implements View.OnClickListener {

    public QsValidateEditText editTextName;
    public View commitBtn;
    public QsValidateEditText editTextPhone, editTextCompany, editTextEmail;
    public TextView errorTipTxt;
    public AppBar appBar;
    public LinearLayout errorTipCtn;

    /**
     * Fixed-size list from Arrays.asList: entries are changed in place and never added or removed;
     * state 0 means no error, 2 means error.
     */
    public List<ErrorInfo> errorInfoList;

    public List<QsValidateEditText> editTexts;
    /**
     * Set by endMeeting and read in onPause to decide whether to post FinishMeetingEvent.
     */
    public boolean isMeetingFinished = false;

    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_layout_account_apply;
    }

    @Override
    public void initViewsAndEvents() {
        initView();
        initEvents();
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // state 0: 未出错, 2: 出错
        errorInfoList = Arrays.asList(new ErrorInfo(0, "", 0, true),
                new ErrorInfo(1, "", 0, true),
                new ErrorInfo(2, "", 0, true),
                new ErrorInfo(3, "", 0, false));

        // Read by checkErrorInfo to find required inputs that are still empty.
        editTexts = Arrays.asList(editTextName,
                editTextPhone,
                editTextCompany,
                editTextCompany);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    private void initView() {

        appBar = (AppBar) findViewById(R.id.gnet_account_apply_toolbar);
        // The up button just finishes, the same as back.
        appBar.setAppBarActionListener(new AppBar.AppBarActionListener() {
            @Override
            public void onUpButtonClicked() {
                AccountApplyActivity.this.finish();
            }
        });

        editTextName = (QsValidateEditText) findViewById(R.id.gnet_account_apply_name);
        editTextPhone = (QsValidateEditText) findViewById(R.id.gnet_account_apply_phone);
        editTextCompany = (QsValidateEditText) findViewById(R.id.gnet_account_apply_company);
        editTextEmail = (QsValidateEditText) findViewById(R.id.gnet_account_apply_email);
        errorTipCtn = (LinearLayout) findViewById(R.id.gnet_account_apply_error_ctn);
        errorTipTxt = (TextView) findViewById(R.id.gnet_account_apply_error_txt);

        commitBtn = findViewById(R.id.gnet_btn_account_apply);
        //默认置为false
        commitBtn.setEnabled(false);
        // throttleFirst lets through only the first click in each 500 ms window, and the button is
        // disabled before submitting so a second request can't start. It is enabled again only
        // after a failed response, or when checkErrorInfo next finds every field valid.
        RxView.clicks(commitBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                commitBtn.setEnabled(false);
                onClick(commitBtn);
            }
        });

        editTextName.setValidater(new QsValidateEditText.QsValidater() {
            @Override
            public boolean validate(EditText et, String text) {
                // Empty and badly formed names give different messages under id 0; addErrorInfo
                // has already set state 2 and refreshed the UI before false is returned.
                if (TextUtils.isEmpty(text)) {
                    addErrorInfo(0, getString(R.string.gnet_account_apply_error_info_5));
                    return false;
                } else if (!VerifyUtil.isVaildUserName(text)) {
                    addErrorInfo(0, getString(R.string.gnet_account_apply_error_info_1));
                    return false;
                }
                return true;
            }

            @Override
            public void afterValidate(int state) {
                //验证完后再根据state来判断是否继续输入还是弹窗提示都可以
                ErrorInfo info = errorInfoList.get(0);
                // The state passed by the widget replaces whatever addErrorInfo set, so a field
                // that now passes clears its entry; the old message stays but is ignored while
                // state is not 2.
                info.state = state;
                checkErrorInfo();
            }
        });

        editTextPhone.setValidater(new QsValidateEditText.QsValidater() {
            @Override
            public boolean validate(EditText et, String text) {
                // Phone must be non-empty and exactly 11 characters before VerifyUtil is asked; a
                // non-zero result there also counts as invalid, and both failures share one
                // message.
                if (TextUtils.isEmpty(text) || text.length() != 11) {
                    addErrorInfo(1, getString(R.string.gnet_account_apply_error_info_2));
                    return false;
                }
                if (VerifyUtil.isPhoneNumValid(AccountApplyActivity.this, text) != 0) {
                    addErrorInfo(1, getString(R.string.gnet_account_apply_error_info_2));
                    return false;
                }
                return true;
            }

            @Override
            public void afterValidate(int state) {
                //验证完后再根据state来判断是否继续输入还是弹窗提示都可以
                ErrorInfo info = errorInfoList.get(1);
                info.state = state;
                checkErrorInfo();
            }
        });

        editTextCompany.setValidater(new QsValidateEditText.QsValidater() {
            @Override
            public boolean validate(EditText et, String text) {
                // Same rules as the name field, with company messages under id 2.
                if (TextUtils.isEmpty(text)) {
                    addErrorInfo(2, getString(R.string.gnet_account_apply_error_info_6));
                    return false;
                } else if (!VerifyUtil.isVaildUserName(text)) {
                    addErrorInfo(2, getString(R.string.gnet_account_apply_error_info_3));
                    return false;
                }
                return true;
            }

            @Override
            public void afterValidate(int state) {
                //验证完后再根据state来判断是否继续输入还是弹窗提示都可以
                ErrorInfo info = errorInfoList.get(2);
                info.state = state;
                checkErrorInfo();
            }
        });

        editTextEmail.setValidater(new QsValidateEditText.QsValidater() {
            @Override
            public boolean validate(EditText et, String text) {
                // Email is optional: empty input passes, which is why entry 3 was created with
                // required false.
                if (TextUtils.isEmpty(text)) {
                    return true;
                }
                if (VerifyUtil.isEmailValid(text) != 0) {
                    addErrorInfo(3, getString(R.string.gnet_account_apply_error_info_4));
                    return false;
                }
                return true;
            }

            @Override
            public void afterValidate(int state) {
                //验证完后再根据state来判断是否继续输入还是弹窗提示都可以
                ErrorInfo info = errorInfoList.get(3);
                info.state = state;
                checkErrorInfo();
            }
        });

    }

    private void initEvents() {
        findViewById(R.id.gnet_account_apply_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Taking focus onto the container moves it off the inputs, and the keyboard is
                // hidden; returning false lets the touch carry on to other handlers.
                view.requestFocus();
                hideInputMethodPanel();
                return false;
            }
        });

        //  进入账号申请界面, 先发送调查
        sendEmptyRequest();
    }

    /**
     * 添加错误信息
     *
     * @param id      错误id
     * @param message 详细错误信息
     */
    private void addErrorInfo(int id, String message) {
        // id indexes errorInfoList directly, so only 0 to 3 are valid; anything else throws
        // IndexOutOfBoundsException.
        ErrorInfo info = errorInfoList.get(id);
        info.message = message;
        info.state = 2;
        //调用当前对象的错误检查方法
        checkErrorInfo();
    }

    /**
     * 检查当前错误信息
     */
    private void checkErrorInfo() {
        boolean hasError = false;
        // The first entry in list order with state 2 supplies the shown message; with name and
        // phone both invalid, only the name message appears until the name is fixed.
        for (ErrorInfo info : errorInfoList) {

            if (info.state == 2) {
                hasError = true;
                errorTipCtn.setVisibility(View.VISIBLE);
                errorTipTxt.setText(info.message);
                break;
            }
        }

        boolean hasNull = false;
        for (QsValidateEditText editText : editTexts) {
            // A field counts as missing when its widget state is 0, it is required and it is
            // empty; nothing is wrong yet, so submit stays disabled but the error row is hidden.
            if (editText.getState() == 0
                    && editText.isRequired() && editText.isEmpty()) {
                hasNull = true;
                break;
            }
        }

        // An error outranks a missing field; submit is enabled only when neither was found.
        if (hasError) {
            commitBtn.setEnabled(false);
        } else if (hasNull) {
            commitBtn.setEnabled(false);
            errorTipCtn.setVisibility(View.INVISIBLE);
        } else {
            //所有输入合法的情况
            commitBtn.setEnabled(true);
            errorTipCtn.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent event) {
        // The flag is remembered so that leaving this screen later posts FinishMeetingEvent.
        if (event != null) {
            //显示会议结束内容,申请界面
            EndMeetingDialog.getInstance().showDialog(this, event, false);
            isMeetingFinished = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops endMeeting from being delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFinishing separates a real exit from going to the background; only on exit is the
        // activity dropped from ActivityManager and, if a meeting ended meanwhile,
        // FinishMeetingEvent posted.
        if (isFinishing()) {
            ActivityManager.getInstance().removeActivity(this);
            if (isMeetingFinished) {
                EventBus.getDefault().post(new FinishMeetingEvent());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes directly, the same path as the up button.
        finish();
    }

    @Override
    public void onClick(View v) {

        //提交调查报告
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        // Same survey type, manualService and surveyTimes as the "open" request in
        // sendEmptyRequest, but with action "commit" and the four entered values.
        feedbackRequest.setSurveyType(3);
        feedbackRequest.setAction("commit");
        FeedbackRequest.SurveyInfo surveyInfo = new FeedbackRequest.SurveyInfo();
        surveyInfo.setManualService(0);
        surveyInfo.setSurveyTimes(1);
        surveyInfo.setApplyUserName(editTextName.getText());
        surveyInfo.setApplyPhone(editTextPhone.getText());
        surveyInfo.setApplyCompany(editTextCompany.getText());
        surveyInfo.setApplyEmail(editTextEmail.getText());
        feedbackRequest.setSurveyInfo(surveyInfo);

        // The progress dialog shown here is closed first thing in the callback, whatever the
        // status.
        showDialog();
        SurveyService.feedback(feedbackRequest, new SurveyService.FeedbackCallback() {
            @Override
            public void callback(BaseResponse<String> feedbackResponse) {
                cancelDialog();
                // Status 0 is success: the applied flag goes to both shared storage and
                // MeetingContext. The success dialog ignores back and outside touches, and its
                // dismissal finishes the activity.
                if (feedbackResponse.getStatus() == 0) {
                    SharedUtils.put(AccountApplyActivity.this, "hasAppliedAccount", true);
                    MeetingContext.context().setAccountApplied(true);
                    AccountApplySuccessDialog applySuccessDialog = new AccountApplySuccessDialog(AccountApplyActivity.this);
                    applySuccessDialog.setCancelable(false);
                    applySuccessDialog.setCanceledOnTouchOutside(false);
                    applySuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            AccountApplyActivity.this.finish();
                        }
                    });
                    applySuccessDialog.show();
                } else {
                    // On failure the button is enabled again for a retry, and the server's result
                    // text is logged and shown as a toast.
                    commitBtn.setEnabled(true);
                    LogUtil.i("UserSurvey", "account apply fail, status:" + feedbackResponse.getStatus()
                            + ", msg:" + feedbackResponse.getResult());
                    AlertManager.getInstance().showToast(feedbackResponse.getResult());
                }
            }
        });
    }

    private void sendEmptyRequest() {
        // The entry request carries an empty evaluateType array and no applicant fields; its
        // result is only logged and never changes the form.
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.setSurveyType(3);
        FeedbackRequest.SurveyInfo surveyInfo = new FeedbackRequest.SurveyInfo();
        surveyInfo.setManualService(0);
        feedbackRequest.setAction("open");
        surveyInfo.setEvaluateType(new int[]{});
        surveyInfo.setSurveyTimes(1);
        feedbackRequest.setSurveyInfo(surveyInfo);

        SurveyService.feedback(feedbackRequest, new SurveyService.FeedbackCallback() {
            @Override
            public void callback(BaseResponse<String> feedbackResponse) {
                cancelDialog();
                if (feedbackResponse.getStatus() == 0) {
                    //发送调查成功
                    LogUtil.i("AccountApply", "send survey when enter page, success");
                } else {
                    //发送调查失败, 不进行很多处理
                    LogUtil.i("AccountApply", "send survey when enter page, fail, status:" + feedbackResponse.getStatus()
                            + ", msg:" + feedbackResponse.getResult());
                }
            }
        });
    }

    /**
     * 包装错误信息的对象
     */
    public class ErrorInfo {

        /**
         * id matches the list index; state uses the same 0/2 values that addErrorInfo and the
         * widget callbacks write.
         */
        public int id;
        public String message;
        public int state;
        public boolean required;

        public ErrorInfo(int id, String message, int state, boolean required) {
            this.id = id;
            this.message = message;
            this.state = state;
            this.required = required;
        }

        @Override
        public boolean equals(Object o) {
            // Equality compares only id, so two records for the same field are equal whatever
            // their message or state.
            return o instanceof ErrorInfo && ((ErrorInfo) o).id == id;
        }
    }

}
