/*
 * Feedback screen where a user enters a description and a phone number and uploads it with the
 * client logs. The submit button is enabled only while both fields are non-empty. The phone field
 * starts with the logged-in user's mobile number. On submit, a LogSubmitReq is built from the
 * login identity, and MeetingData is filled from the command line and the cached meeting info.
 * TangInterface.uploadLogs then runs with a progress dialog. Its callback either shows a success
 * dialog that closes the screen or shows a failure toast. Meeting end events from the event bus
 * show the end dialog or close the screen.
 */
package com.cydelix.tangmeeting.meeting.feedback;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.http.biz.req.LogSubmitReq;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.MeetingData;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.NetworkUtil;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackActivity extends BaseToolbarActivity {
    public static final String TAG = "FeedbackActivity";

    public EditText contentEt;
    public EditText phoneEt;
    public ImageView delIv;
    public TextView feedbackTv;

    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_activity_meeting_feedback;
    }

    @Override
    public void initViewsAndEvents() {
        LogUtil.i(TAG, "onCreate -> In Conf");

        contentEt = findViewById(R.id.id_feedback_content_et);
        phoneEt = findViewById(R.id.id_meeting_phone_et);
        delIv = findViewById(R.id.id_meeting_feed_back_img_del);
        feedbackTv = findViewById(R.id.id_feedback_tv);
        feedbackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUpload();
            }
        });
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the content's new text. Checking the other field too means the button is
                // enabled only when both fields hold text. The phone watcher below applies the
                // same rule from the other side.
                if (!TextUtils.isEmpty(phoneEt.getText().toString()) && !TextUtils.isEmpty(s)) {
                    feedbackTv.setEnabled(true);
                } else {
                    feedbackTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(contentEt.getText().toString()) && !TextUtils.isEmpty(s)) {
                    feedbackTv.setEnabled(true);
                } else {
                    feedbackTv.setEnabled(false);
                }
                // The clear icon is shown only while the phone field has text.
                delIv.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field triggers the phone watcher, which disables the button and
                // hides this icon.
                phoneEt.setText("");
            }
        });

        String mobile = LoginContext.getInstance().getMobile();
        // This triggers the phone watcher. The content field is still empty, so the button stays
        // disabled, but the clear icon appears when a mobile number exists.
        phoneEt.setText(TextUtils.isEmpty(mobile) ? "" : mobile);

        // Enables keyboard handling so the soft keyboard does not hide the input fields.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }


    private void doUpload() {
        String content = contentEt.getText().toString();
        // Only the content is checked here. The phone is sent as it stands.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The meeting user id is turned into a string by concatenation.
        String userId = LoginContext.getInstance().getMeetingUserId() + "";
        LogSubmitReq logSubmitReq = new LogSubmitReq(userId, LoginContext.getInstance().getSelfName(), LoginContext.getInstance().getEmail(), phoneEt.getText().toString());

        MeetingInfoResp infoResp = SpfUtil.getInstance(TangSdkApp.getAppContext()).getMeetingInfoData();
        MeetingData meetingData = new MeetingData();
        meetingData.setMeetStatus(2);
        meetingData.setConferenceId(TangSdkApp.getmCmdLine().getCid());
        meetingData.setTempConferenceId(TangSdkApp.getmCmdLine().getConfId());
        // pcode1 is set only when the command line marks the conference as the user's own. pcode2
        // is always taken from the cached meeting info.
        if (TangSdkApp.getmCmdLine().isMyConf()) {
            meetingData.setPcode1(TangSdkApp.getmCmdLine().getPcode());
        }
        meetingData.setPcode2(infoResp.getPcode2());
        // A null title is sent as an empty string.
        meetingData.setConfTitle(infoResp.getConferenceTitle() == null ? "" : infoResp.getConferenceTitle());
        meetingData.setHostUserId(TangSdkApp.getmCmdLine().getHuid());
        meetingData.setOsVersion(SystemUtils.getPhoneInfo());
        meetingData.setOsLanguage(SystemUtils.getLanguage(this));
        meetingData.setFormSDK(1);
        meetingData.setPlatFromVersion(SystemUtils.getGNetTangVersion());
        // Sends "2" when on Wi-Fi and "3" otherwise.
        meetingData.setNetWorkConnetType(NetworkUtil.isWifi(this) ? "2" : "3");
        logSubmitReq.setData(meetingData);

        // Declared final so the callback can dismiss it. It is also passed to uploadLogs.
        final FeedbackProgressDialog progressDialog = new FeedbackProgressDialog(this);
        progressDialog.show();

        TangInterface.uploadLogs(logSubmitReq, content, progressDialog, new TangCallback<String>() {
            @Override
            public void onCallback(final BaseResp<String> resp) {
                // A result that arrives after the activity is destroyed is dropped without
                // touching the UI.
                if (isDestroyed()) {
                    LogUtil.i(TAG, "uploadLogs -> onCallback: isDestroyed, return");
                    return;
                }
                // The dialog and toast work is posted to the main thread. dismissSafely skips the
                // dismiss if the activity is already finishing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismissSafely();
                        if (resp.getResult()) {
                            showAlertDialog(FeedbackActivity.this.getResources().getString(R.string.gnet_submit_success));
                        } else {
                            Activity activity = FeedbackActivity.this;
                            QsToast.show(activity, activity.getString(R.string.gnet_submit_failed));
                        }
                    }
                });
            }
        });
    }

    /**
     * The title is left empty. Pressing OK closes both the dialog and this screen.
     */
    private void showAlertDialog(String message) {
        QsAlertDialog.Builder dialog = new QsAlertDialog.Builder(this);
        dialog.setTitle("");
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.gnet_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.create().show();
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent endMeetingEvent) {
        if (endMeetingEvent != null) {
            EndMeetingDialog.getInstance().showDialog(this, endMeetingEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent meetingEvent) {
        if (meetingEvent != null) {
            finish();
        }
    }
}
