/*
 * Shows a roll-call prompt that counts down the seconds left to check in and closes itself when
 * the count reaches zero. setRollCallInfo has to be called before show so that count holds the
 * remaining seconds, and onCreate has to run first so that the handler exists. show starts a
 * one-second timer whose background task decrements count and posts the value to the handler,
 * which rewrites the message text on the main thread. The check-in button sends a roll-call
 * request over HTTP, and on success notifies either every control master or the conference host
 * with a custom message.
 */
package com.cydelix.tangmeeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.http.biz.req.RollCallReq;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.control.ControlService;
import com.cydelix.tangmeeting.state.LoginContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RollCallDialog extends Dialog {
    public Context context;

    public TextView mContent;

    public TextView mPostiveBtn;

    public TextView mNegativeBtn;

    /**
     * A single Timer serves the whole dialog; both buttons, hide and the countdown's end cancel
     * it.
     */
    public Timer timer = new Timer();

    /**
     * Remaining seconds, shared by the timer thread and callers of the update methods, and changed
     * only through updateCount.
     */
    public int count = 0;

    /**
     * Allowed duration from the last set or update call, kept so that updateRollCallInfo can apply
     * only the difference.
     */
    public int time;

    public long startTime;

    public Handler handler;

    public IRollCallDialogListener listener;

    public void setRollCallDialogListener(IRollCallDialogListener listener) {
        this.listener = listener;
    }

    public interface IRollCallDialogListener {
        void cancelDialog();
    }

    public RollCallDialog(Context context) {
        this(context, R.style.GnetQsDialog);
    }

    public RollCallDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(R.layout.gnet_layout_qs_alert_dialog, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContent = findViewById(R.id.tv_content);
        mPostiveBtn = findViewById(R.id.positiveButton);
        mNegativeBtn = findViewById(R.id.negativeButton);

        // The value 30 is shown only until the first timer tick, which runs with no delay and
        // replaces it with the real count.
        mContent.setText(String.format(context.getString(R.string.gnet_meeting_roll_call_message), 30));
        mNegativeBtn.setText(context.getString(R.string.gnet_meeting_roll_call_deny));
        mPostiveBtn.setText(context.getString(R.string.gnet_meeting_roll_call_checkin));
        findViewById(R.id.tv_title).setVisibility(View.GONE);

        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelDialog();
                }

                timer.cancel();

                dismiss();
            }
        });

        mPostiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkIn();

                timer.cancel();
                dismiss();
            }
        });

        // Closing the dialog needs a button, so every exit passes through code that cancels the
        // timer.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        handler = new MyHandler();
    }

    /**
     * Runs on the thread that created it in onCreate, so the text is changed there and not on the
     * Timer thread; arg1 carries the seconds to display.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mContent.setText(String.format(context.getString(R.string.gnet_meeting_roll_call_message), msg.arg1));
        }
    }

    /**
     * Builds the request from the command-line conference and user data and the roll-call start
     * time, and sends it asynchronously; the dialog is dismissed straight away, so results appear
     * only as a toast.
     */
    private void checkIn() {
        RollCallReq rollCallReq = new RollCallReq();
        rollCallReq.setTempConferenceId(TangSdkApp.getmCmdLine().getConfId());
        rollCallReq.setOpenRollcallTime(String.valueOf(startTime));
        if (LoginContext.getInstance().isLogin()) {
            // Signed-in users add their email and mobile; guests send empty strings for both.
            rollCallReq.setAttendeeSign(TangSdkApp.getmCmdLine().getUserId(), LoginContext.getInstance().getEmail(), LoginContext.getInstance().getMobile());
        } else {
            rollCallReq.setAttendeeSign(TangSdkApp.getmCmdLine().getUserId(), "", "");
        }
        rollCallReq.setUserId(TangSdkApp.getmCmdLine().getHuid());
        rollCallReq.setConferenceId(TangSdkApp.getmCmdLine().getCid());
        HttpMethods.getInstance().checkIn(rollCallReq, new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("rollcall", "rollcall success, msg:" + data);
                sendCheckInMsg();
                AlertManager.getInstance().showToast(context.getString(R.string.gnet_meeting_roll_call_success));
            }

            @Override
            public void onFailed(int code, String erroMsg, Object errorData) {
                LogUtil.i("rollcall", "rollcall failed, code=" + code + ", erroMsg:" + erroMsg);
                AlertManager.getInstance().showToast(context.getString(R.string.gnet_meeting_roll_call_failed));
            }
        });

    }

    /**
     * The message is "onCheckin," followed by JSON with userId, userName, email, mobile and status
     * 1; with no current user, only the bare prefix is sent.
     */
    private void sendCheckInMsg() {
        CbTangUser cbTangUser = MainBusiness.getInstance().getconfMyUser();
        String msg = "onCheckin,";
        if (cbTangUser != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("userId", cbTangUser.getUserId());
            data.put("userName", cbTangUser.getUserName());
            data.put("email", cbTangUser.getEmail());
            if (!TextUtils.isEmpty(cbTangUser.getMobile())) {
                data.put("mobile", cbTangUser.getMobile());
            } else if (!TextUtils.isEmpty(cbTangUser.getPhoneNumber())) {
                // With no mobile set, the phone number is used after removing every literal "(86)"
                // substring.
                data.put("mobile", cbTangUser.getPhoneNumber().replaceAll("\\(86\\)", ""));
            } else {
                data.put("mobile", "");
            }

            data.put("status", 1);
            msg = "onCheckin," + new Gson().toJson(data);
        }
        // When control mode is active, every user flagged as a control master receives the
        // message; otherwise only the host does.
        if (ControlService.getService().isControlStarted()) {
            final String finalMsg = msg;
            // Send the check-in to every control master off the UI thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int conferenceUserSize = MainBusiness.getInstance().getConfUserSize();
                    if (conferenceUserSize > 0) {
                        for (int i = 0; i < conferenceUserSize; i++) {
                            CbTangUser user = MainBusiness.getInstance().getUserByIndex(i);
                            if (user.isControlMaster()) {
                                LogUtil.i("rollcall", "check in to master :" + user.getUserId());
                                MainBusiness.getInstance().sendCustomerMessage(user.getUserId(), finalMsg);
                            }
                        }
                    }
                }
            }).start();
        } else {
            CbTangUser host = MainBusiness.getInstance().getConfHost();
            LogUtil.i("rollcall", "check in : " + msg);
            if (host != null) {
                MainBusiness.getInstance().sendCustomerMessage(host.getUserId(), msg);
            } else {
                LogUtil.i("rollcall", "host is null");
            }
        }


    }

    @Override
    public void show() {
        super.show();

        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The value shown is the count before the decrement: with count 3, the ticks
                // display 3, 2, 1, and the fourth tick sees 0 and dismisses.
                if (count > 0) {
                    Message message = new Message();
                    message.arg1 = count;
                    updateCount(-1);
                    handler.sendMessage(message);
                } else {
                    timer.cancel();
                    dismiss();
                }
            }
        }, 0, 1000);
    }

    @Override
    public void hide() {
        // Overridden to stop the countdown, drop any pending text updates and fully dismiss, not
        // just hide the window.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        dismiss();
    }

    /**
     * Example: timeStamp 1000, time 60, currentTime 1010 give count = 60 - 10 = 50.
     */
    public void setRollCallInfo(long timeStamp, int time, long currentTime) {
        this.startTime = timeStamp;
        // Remaining seconds: allowed time minus the time already elapsed
        count = time - (int) (currentTime - timeStamp);
        this.time = time;
    }

    /**
     * Shifts the remaining count by the change in allowed time: going from 60 to 90 adds 30
     * seconds, and going from 60 to 45 takes away 15.
     */
    public void updateRollCallInfo(long timeStamp, int time) {
        this.startTime = timeStamp;
        updateCount(time - this.time);
        this.time = time;
    }

    private void updateCount(int count) {
        synchronized (this) {
            this.count = this.count + count;
        }
    }
}
