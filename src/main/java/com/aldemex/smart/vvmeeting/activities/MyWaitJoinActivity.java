/*
 * Shows a waiting screen with the meeting's topic, number, date and time, which come from intent
 * extras. After its views are set up, it adds itself as a listener to the ZoomSDK meeting service
 * and closes when the status is anything other than waiting for host. Back presses and the title
 * bar's right text both ask for confirmation before leaving the meeting and finishing. onDestroy
 * removes the listener again if the SDK is initialized.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

@EActivity(R.layout.activity_my_wait_join)
public class MyWaitJoinActivity extends BaseActivity implements MeetingServiceListener {
    @ViewById(R.id.myTitleBar)
    public MyTitleBar myTitleBar;
    @ViewById(R.id.progressBar)
    public ProgressBar progressBar;
    @ViewById(R.id.txt_meeting_topic)
    public TextView txt_meeting_topic;
    @ViewById(R.id.txt_meeting_num)
    public TextView txt_meeting_num;
    @ViewById(R.id.txt_date)
    public TextView txt_date;
    @ViewById(R.id.txt_time)
    public TextView txt_time;
    @Extra
    public String meetingTopic;
    @Extra
    public String meetingDate;
    @Extra
    public String meetingTime;
    /**
     * Defaults to 0 when the extra is absent, so the number field would then show "0".
     */
    @Extra
    public long meetingId;
    @Extra
    public boolean meetingIsRepeat;

    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white) ,true);
        //添加监听
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        // When no service is returned, no listener is added, and status changes will not close
        // this screen.
        if (meetingService != null) {
            meetingService.addListener(this);
        }
        // Sends the right text through onBackPressed, so it gets the same confirmation dialog.
        myTitleBar.setRightTextOnClickListener(v -> onBackPressed());
        txt_meeting_topic.setText(meetingTopic);
        txt_meeting_num.setText(String.valueOf(meetingId));
        // A repeating meeting shows the fixed repeat_meeting text instead of meetingDate.
        if (meetingIsRepeat){
            txt_date.setText(R.string.repeat_meeting);
        }else {
            txt_date.setText(meetingDate);
        }
        txt_time.setText(meetingTime);
    }


    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        // Any status other than waiting for host closes the screen, whether the meeting starts,
        // ends or fails.
        if (meetingStatus != MeetingStatus.MEETING_STATUS_WAITINGFORHOST){
            finish();
        }

    }
    private void onClickLeave() {
        //离开当前会议
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (meetingService != null) {
            // Leaves the meeting only when a service is available; the screen finishes in either
            // case.
            meetingService.leaveCurrentMeeting(false);
        }
        finish();

    }
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour; only the confirm button leaves, and cancel just
        // dismisses the dialog.
        new AlertDialog.Builder(MyWaitJoinActivity.this)
                .setTitle(R.string.tip)
                .setMessage(R.string.leave_confirm)
                .setNegativeButton(R.string.cancel,null)
                .setPositiveButton(R.string.confirm,(dialog,which)->onClickLeave())
                .show();
    }

    @Override
    public void onDestroy() {
        //移除监听
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // Checks initialization before getMeetingService, pairing with the addListener made in
        // afterBaseView.
        if (zoomSDK.isInitialized())
            zoomSDK.getMeetingService().removeListener(this);
        super.onDestroy();
    }
}
