/*
 * Shows one scheduled meeting and lets the user start or join it, share an invitation, edit it or
 * delete it. The labels are filled from scheduleMeeting, with times formatted in the meeting's own
 * time zone. Starting, and some results coming back from the edit screen, hand the meeting back to
 * the caller through setResult codes 1003 or 1004 and then finish. Deleting and saving call
 * myRestClient on a background thread and report on the UI thread, posting "refresh" on ottoBus
 * when they succeed. The scheduleMeeting and participants fields are shared by the invite and edit
 * flows, and meetingModel must have set scheduleMeeting before afterBaseView reads it.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.hss01248.dialog.DialogAssigner;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.leo.commontools.LoadingUtil;
import com.leo.commontools.SmsUtil;
import com.leo.commontools.TimeUtils;
import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModel;
import com.leo.model.BaseModelJson;
import com.leo.model.JoinParam;
import com.leo.model.MeetingRecurrenceBO;
import com.leo.model.ScheduleMeeting;
import com.leo.model.User;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.leo.utils.SrcDesUtil;
import com.leo.zoomhelper.enums.MeetingRecurrenceType;
import com.tencent.tauth.Tencent;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserPO;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.parceler.Parcels;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_schedule_meeting_preview)
@RuntimePermissions
public class ScheduleMeetingPreviewActivity extends BaseActivity {

    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public TextView txt_meeting_topic;
    @ViewById
    public TextView txt_meeting_num;
    @ViewById
    public TextView txt_date_time;
    @ViewById
    public TextView txt_meeting_time;
    @ViewById
    public TextView txt_date;
    @ViewById
    public TextView txt_time;
    @ViewById
    public TextView txt_time_zone;
    @ViewById
    public TextView txt_host;
    @ViewById
    public Button btn_start_meeting;
    @ViewById
    public Button btn_delete_meeting;

    @RestService
    public MyRestClient myRestClient;

    @SystemService
    public ClipboardManager clipboardManager;

    @Bean
    public OttoBus ottoBus;

    @Bean
    public MyErrorHandler myErrorHandler;

    @Bean
    public MyBackgroundTask myBackgroundTask;

    public UserPO userPO;

    /**
     * Set only through the meetingModel extra setter, and every handler here reads it without a
     * null check.
     */
    public ScheduleMeeting scheduleMeeting;
    /**
     * Cleared and refilled each time participants are fetched or come back from the invite screen,
     * then copied into scheduleMeeting's userIds by setUserId.
     */
    public ArrayList<User> participants = new ArrayList<>();

    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        // REST errors from every background call below are routed to myErrorHandler, so this must
        // run before any of them.
        myRestClient.setRestErrorHandler(myErrorHandler);

        //是否共有者
        if (scheduleMeeting.getRole() == 1 || scheduleMeeting.getRole() == 2) {
            // Roles 1 and 2 lose the edit action and the delete button, and the start button
            // becomes join; btn_start_meeting repeats the same role test to pick the join path.
            myTitleBar.getmRightTextView().setVisibility(View.GONE);
            btn_start_meeting.setText(getString(R.string.join_meeting));
            btn_delete_meeting.setVisibility(View.GONE);
        }

        userPO = app.getUserPO();
        txt_meeting_topic.setText(scheduleMeeting.getTopic());
        txt_meeting_num.setText(scheduleMeeting.getTtMeetingId());

        // Duration is in minutes: 90 gives 90/60 = 1 through the hour string plus 90%60 = 30
        // through the minute string, 60 gives only the hour part, and 0 leaves the label empty.
        StringBuilder stringBuilder = new StringBuilder();
        if (scheduleMeeting.getDuration() / 60 > 0) {
            stringBuilder.append(getString(R.string.hour, String.valueOf(scheduleMeeting.getDuration() / 60)));
        }
        if (scheduleMeeting.getDuration() % 60 > 0) {
            stringBuilder.append(getString(R.string.minute, String.valueOf(scheduleMeeting.getDuration() % 60)));
        }
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a bad
        // timezone value still formats, but in GMT.
        txt_date.setText(TimeUtils.getTime(scheduleMeeting.getRealStartTime(), "MM-dd", TimeZone.getTimeZone(scheduleMeeting.getTimezone())));
        // The end time is startTime plus the duration in milliseconds, so 90 minutes adds 90 * 60
        // * 1000 = 5,400,000 ms.
        txt_time.setText(getString(R.string.start_end, TimeUtils.getTime(scheduleMeeting.getStartTime(), "HH:mm", TimeZone.getTimeZone(scheduleMeeting.getTimezone())), TimeUtils.getTime(scheduleMeeting.getStartTime() + (scheduleMeeting.getDuration() * 60 * 1000), "HH:mm", TimeZone.getTimeZone(scheduleMeeting.getTimezone()))));
        txt_meeting_time.setText(stringBuilder.toString());
        txt_time_zone.setText(scheduleMeeting.getTimezone());
        txt_host.setText(scheduleMeeting.getUserName());
        txt_date_time.setText(TimeUtils.getTime(scheduleMeeting.getRealStartTime(), "yyyy-MM-dd HH:mm", TimeZone.getTimeZone(scheduleMeeting.getTimezone())));
        myTitleBar.setRightTextOnClickListener((view) -> {
            // Request code 2000 is shared with the invite screen, so this screen's result reaches
            // both @OnActivityResult(2000) handlers.
            ScheduleMeetingActivity_.intent(this)
                    .scheduleMeeting(scheduleMeeting)
                    .startForResult(2000);
            overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing_todo);
        });
    }

    @Extra
    public void meetingModel(ScheduleMeeting meetingModel) {
        // The injected "meetingModel" extra becomes scheduleMeeting.
        this.scheduleMeeting = meetingModel;
    }

    @IntervalClick
    public void btn_start_meeting() {
        // The join path sends a JoinParam under "joinParam" with result 1004, turning audio or
        // video off when the mute or cameraOff setting equals 1; other roles copy those settings
        // onto the meeting and return it under "scheduleMeeting" with 1003.
        if (scheduleMeeting.getRole() == 1 || scheduleMeeting.getRole() == 2) {

            String meetingId = scheduleMeeting.getTtMeetingId();
            String nickName = app.getUserPO().getCn();
            JoinParam joinParam = new JoinParam();
            joinParam.setFinish(false);
            joinParam.setMeetingNo(meetingId);
            joinParam.setNickName(nickName);
            joinParam.setShare(false);
            joinParam.setCheckPassword(false);
            joinParam.setNoAudio(app.getSettingModel().getMute() == 1);
            joinParam.setNoVideo(app.getSettingModel().getCameraOff() == 1);

            Intent intent = new Intent();
            intent.putExtra("joinParam", Parcels.wrap(joinParam));
            setResult(1004, intent);
        } else {
            Intent intent = new Intent();
            scheduleMeeting.setOffMicro(app.getSettingModel().getMute());
            scheduleMeeting.setOffVideo(app.getSettingModel().getCameraOff());
            intent.putExtra("scheduleMeeting", Parcels.wrap(scheduleMeeting));
            setResult(1003, intent);
        }

        // finish() is overridden below, so this also plays the slide-down exit.
        finish();
    }

    @IntervalClick
    public void btn_to_invite() {
        //选择复制到剪贴板或者发消息
        List<String> items = new ArrayList<>();
        // Item positions are 0 copy, 1 SMS and 2 contact, and the contact item exists only for
        // role 0, so position 2 is reached only then.
        items.add(getString(R.string.copy));
        items.add(getString(R.string.send_message));
        if (scheduleMeeting.getRole() == 0) {
            items.add(getString(R.string.contact));
        }
        MyItemDialogListener myItemDialogListener = new MyItemDialogListener() {

            @Override
            public void onItemClick(CharSequence text, int position) {
                final String shareURL;
                // The link gets a password parameter, passed through SrcDesUtil.encryptData, only
                // when the password is neither null nor empty; the text is built for every
                // position, even position 2, which does not use it.
                shareURL = getString(R.string.share_content, app.getUserPO().getCn(), scheduleMeeting.getTtMeetingId(), scheduleMeeting.getTopic(), scheduleMeeting.getPassword() != null && !"".equals(scheduleMeeting.getPassword()) ? String.format("https://meet.example/vvMeeting.html?num=%1s&password=%2s", scheduleMeeting.getTtMeetingId(), SrcDesUtil.encryptData(scheduleMeeting.getPassword())) : String.format("https://meet.example/vvMeeting.html?num=%1s", scheduleMeeting.getTtMeetingId()));
                if (position == 2) {
                    // This option fetches the participant list and opens the invite screen instead
                    // of sharing shareURL.
                    getParticipant();
                } else if (position == 1) {
                    SmsUtil.startSms(ScheduleMeetingPreviewActivity.this, null, shareURL);
                } else {
                    ClipData clip = ClipData.newPlainText(null, shareURL);
                    clipboardManager.setPrimaryClip(clip);
                    ToastUtils.showToast(R.string.copy_success, false);
                }

            }
        };

        DialogAssigner.getInstance().assignBottomItemDialog(this, items, getString(R.string.cancel), myItemDialogListener)
                .setCancelable(true, true).show();
    }

    @Background
    public void getParticipant() {
        // Runs off the UI thread and hands the result, which may be null, to afterGetParticipant
        // on the UI thread.
        BaseModelJson<List<User>> result = myRestClient.getParticipant(scheduleMeeting.getMeetingId(), null);
        afterGetParticipant(result);
    }

    @UiThread
    public void afterGetParticipant(BaseModelJson<List<User>> result) {
        // A null result or an error code shows the network error toast; on success the list is
        // replaced and the invite screen opens with request code 2000.
        if (result != null && result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            participants.clear();
            participants.addAll(result.getData());
            setUserId();
            ParticipantInviteActivity_.intent(this).participants(participants).startForResult(2000);
        } else {
            ToastUtils.showToast(R.string.net_error);
        }
    }

    /**
     * Rebuilds userIds from participants in list order, keeping duplicates; an empty list gives an
     * empty userIds.
     */
    private void setUserId() {
        ArrayList<Long> userIds = new ArrayList<>();
        for (User user : participants) {
            userIds.add(user.getId());
        }
        scheduleMeeting.setUserIds(userIds);
    }

    @IntervalClick
    public void btn_delete_meeting() {
        // Only the positive button shows the loading view and deletes; afterDeleteMeeting
        // dismisses that view on every outcome.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.cancel_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    LoadingUtil.showLoading(this);
                    deleteMeeting();
                }).show();
    }

    @OnActivityResult(2000)
    public void selectTimeZone(int resultCode, @OnActivityResult.Extra List<User> participants) {
        // Both 2000 handlers see every result for that code; this one acts only on 3001, taking
        // the returned "participants" extra, copying its IDs and saving the meeting.
        if (resultCode == 3001) {
            this.participants.clear();
            this.participants.addAll(participants);
            setUserId();
            scheduleMeeting();
        }
    }

    @OnActivityResult(2000)
    public void onMeetingStart(int resultCode, @OnActivityResult.Extra ScheduleMeeting meeting) {
        // A 1003 result forwards the returned "meeting" extra to the caller under
        // "scheduleMeeting" and closes; RESULT_OK closes without setting a result.
        if (resultCode == 1003) {
            Intent intent = new Intent();
            intent.putExtra("scheduleMeeting", Parcels.wrap(meeting));
            setResult(resultCode, intent);
            finish();
        } else if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Background
    public void scheduleMeeting() {
        // 重复类型为"0"时清空重复设置
        MeetingRecurrenceBO recurrence = scheduleMeeting.getRecurrence();
        if (scheduleMeeting.getRecurrence() != null && scheduleMeeting.getRecurrence().getType() != null && scheduleMeeting.getRecurrence().getType().equals(MeetingRecurrenceType.NONE.getValue())) {
            scheduleMeeting.getRecurrence().setType(null);
            scheduleMeeting.setRecurrence(null);
        }
        BaseModel baseModel = myRestClient.updateNotifyMeeting(scheduleMeeting);
        scheduleMeeting.setRecurrence(recurrence);
        afterScheduleMeeting(baseModel);
    }

    @UiThread
    public void afterScheduleMeeting(BaseModel baseModel) {
        // Dismissed first so the loading view closes on every outcome, including no response; on
        // success the screen stays open, unlike after a delete.
        LoadingUtil.dismissLoading(this);
        if (baseModel == null) {
            ToastUtils.showToast(R.string.no_net);
            return;
        }
        if (baseModel.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            // 刷新以前主页面的数据
            ottoBus.post("refresh");
        } else {
            ToastUtils.showToast(baseModel.getErrMsg());
        }
    }

    @Background
    public void deleteMeeting() {
        // Deletion is keyed by meetingUid, while the participant fetch uses meetingId.
        BaseModel baseModel = myRestClient.deleteMeeting(scheduleMeeting.getMeetingUid());
        afterDeleteMeeting(baseModel);
    }

    @UiThread
    public void afterDeleteMeeting(BaseModel baseModel) {
        LoadingUtil.dismissLoading(this);
        if (baseModel == null) {
            ToastUtils.showToast(R.string.no_net);
            return;
        }
        // Only success posts "refresh" and closes the screen; a failure keeps it open and shows
        // the server's message.
        if (baseModel.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            ottoBus.post("refresh");
            ToastUtils.showToast(R.string.cancel_success, false);
            finish();
        } else {
            ToastUtils.showToast(baseModel.getErrMsg());
        }
    }

    /**
     * Needs both contact permissions, so callers should go through
     * getContactInfoWithPermissionCheck; it opens the contact screen with the share text.
     */
    @NeedsPermission({android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS})
    public void getContactInfo(String shareURL) {
        ContactActivity_.intent(this).shareURL(shareURL).start();
    }

    @OnActivityResult(10103)
    public void onQQShareResult(int resultCode, Intent data) {
        // Results for request 10103 are passed to the Tencent SDK, which reports through
        // myBackgroundTask's qZoneShareListener.
        Tencent.onActivityResultData(10103, resultCode, data, myBackgroundTask.qZoneShareListener);
    }

    @Override
    public void finish() {
        // Every exit, including those right after setResult, uses the top-to-bottom animation.
        super.finish();
        overridePendingTransition(R.anim.nothing_todo, R.anim.top_to_bottom);
    }
}
