package com.cydelix.tangmeeting.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cydelix.tangmeeting.R;

/**
 * Action sheet shown when leaving a meeting: "end meeting" (only for who may end it), "leave
 * meeting" and cancel.
 */
public class QSLeaveMeetingDialog extends Dialog implements View.OnClickListener {

    public interface OnClickListener {
        /**
         * @param type true to end the meeting, false to leave it
         */
        void onLeaveBtnClicked(boolean type);

        void onCancelBtnClicked();
    }

    private final boolean canEndMeeting;
    private OnClickListener listener;

    public QSLeaveMeetingDialog(Context context, int themeResId, boolean canEndMeeting) {
        super(context, themeResId);
        this.canEndMeeting = canEndMeeting;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_dialog_qs_leave_meeting);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View endBtn = findViewById(R.id.gnet_leave_dialog_end_btn);
        endBtn.setVisibility(canEndMeeting ? View.VISIBLE : View.GONE);
        endBtn.setOnClickListener(this);
        findViewById(R.id.gnet_leave_dialog_leave_btn).setOnClickListener(this);
        findViewById(R.id.gnet_leave_dialog_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.gnet_leave_dialog_end_btn) {
            listener.onLeaveBtnClicked(true);
        } else if (id == R.id.gnet_leave_dialog_leave_btn) {
            listener.onLeaveBtnClicked(false);
        } else {
            listener.onCancelBtnClicked();
        }
    }
}
