/*
 * Shows a read-only preview of a scheduled live broadcast held in the scheduleMeeting extra, and
 * lets the user cancel it, edit it, share it, start it or confirm it. afterBaseView fills the
 * views from that object. Each button handler then does one of three things: returns the object to
 * the caller, opens another screen with it, or sends it to the REST client on a background thread.
 * In that last case the matching after-method reports the outcome on the UI thread. Every handler
 * reads the same scheduleMeeting object, and scheduleMeeting() may change it in place before
 * sending.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.leo.commontools.LoadingUtil;
import com.leo.commontools.TimeUtils;
import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModel;
import com.leo.model.ScheduleMeeting;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.leo.zoomhelper.enums.MeetingRecurrenceType;
import com.previewlibrary.GPreviewBuilder;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserPO;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;
import com.aldemex.smart.vvmeeting.utils.UserViewInfo;

import java.util.ArrayList;
import java.util.List;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.parceler.Parcels;

@SuppressLint("UseSwitchCompatOrMaterialCode")
@EActivity(R.layout.activity_schedule_live_broadcast_preview)
public class ScheduleLiveBroadcastPreviewActivity extends BaseActivity {

    @ViewById
    public MyTitleBar myTitleBar;

    /**
     * Must be non-null by the time afterBaseView runs, since initData and every handler
     * dereference it without a check.
     */
    @Extra
    public ScheduleMeeting scheduleMeeting;

    @ViewById
    public TextView txt_start_time, txt_live_broadcast_owner, edt_live_broadcast_topic, txt_live_broadcast_room, txt_des, txt_or;

    @ViewById
    public TextView txt_meeting_time;

    @ViewById
    public Switch switch_live_broadcast_notify;
    @ViewById
    public ImageView img_cover;


    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;

    /**
     * Assigned from the application in afterBaseView; initData reads its display name for the
     * owner field.
     */
    public UserPO userPO;

    @Bean
    public OttoBus ottoBus;

    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        // Installed before any REST call is made, so failures in deleteMeeting and scheduleMeeting
        // go through this handler.
        myRestClient.setRestErrorHandler(myErrorHandler);
        // Must be set before initData runs, because initData reads it.
        userPO = app.getUserPO();
        // Opens the edit screen with request code 2000; its result comes back through
        // onMeetingStart.
        myTitleBar.getmRightTextView().setOnClickListener(view -> ScheduleLiveBroadcastActivity_.intent(ScheduleLiveBroadcastPreviewActivity.this).scheduleMeeting(scheduleMeeting).startForResult(2000));
        myTitleBar.getmRightButtonView().setOnClickListener(view -> LiveBroadcastShareActivity_.intent(ScheduleLiveBroadcastPreviewActivity.this).scheduleMeeting(scheduleMeeting).start());
        initData();
    }

    private void initData() {
        edt_live_broadcast_topic.setText(scheduleMeeting.getTopic());
        txt_start_time.setText(TimeUtils.getTime(scheduleMeeting.getStartTime(), "yy-MM-dd HH:mm"));
        txt_live_broadcast_owner.setText(userPO.getCn());
        txt_live_broadcast_room.setText(scheduleMeeting.getTtMeetingId());
        // Only the value 1 turns the switch on; any other value leaves it off.
        switch_live_broadcast_notify.setChecked(scheduleMeeting.getMessageAlert() == 1);
        txt_des.setText(scheduleMeeting.getDescription());
        setPortrait(scheduleMeeting.getIsLivePortrait());
        StringBuilder stringBuilder = new StringBuilder();
        // The duration is split with /60 and %60 into the hour and minute strings. For example, 90
        // gives "1" for the hour part and "30" for the minute part, and 120 gives only the hour
        // part. A value of 0 or below leaves the text empty, because neither part is above zero.
        if (scheduleMeeting.getDuration() / 60 > 0) {
            stringBuilder.append(getString(R.string.hour, String.valueOf(scheduleMeeting.getDuration() / 60)));
        }
        if (scheduleMeeting.getDuration() % 60 > 0) {
            stringBuilder.append(getString(R.string.minute, String.valueOf(scheduleMeeting.getDuration() % 60)));
        }
        txt_meeting_time.setText(stringBuilder.toString());
        // The same image serves as placeholder and error image. A thumbnail at 0.8 of full size is
        // requested alongside the full image, and the cover is center-cropped with 10-pixel
        // rounded corners.
        Glide.with(this)
                .load(scheduleMeeting.getCoverUrl())
                .thumbnail(0.8f)
                .apply(new RequestOptions().centerCrop()
                        .placeholder(R.mipmap.zhibo_mrt)
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)))
                        .error(R.mipmap.zhibo_mrt)).into(img_cover);
    }

    private void setPortrait(int isLivePortrait) {
        // Only 0 selects the horizontal label; every other value shows the vertical one.
        if (isLivePortrait == 0) {
            txt_or.setText(R.string.horizontal_screen);
        } else {
            txt_or.setText(R.string.vertical_screen);
        }
    }

    @IntervalClick
    public void img_cover() {
        List<UserViewInfo> userViewInfos = new ArrayList<>();
        UserViewInfo userViewInfo = new UserViewInfo(scheduleMeeting.getCoverUrl());

        // The cover's current on-screen rectangle is sent along with the URL, so the preview knows
        // where the thumbnail sits.
        Rect rect = new Rect();
        img_cover.getGlobalVisibleRect(rect);
        userViewInfo.setBounds(rect);
        userViewInfos.add(userViewInfo);
        GPreviewBuilder.from(this)
                .setData(userViewInfos)
                .setCurrentIndex(0)
                .setSingleFling(false)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start();
    }

    @IntervalClick
    public void btn_cancel_meeting() {
        // Nothing happens unless the user confirms; the negative button has no listener and only
        // closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.tip)
                .setMessage(R.string.cancel_live_broadcast_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
            // The loading indicator opened here is closed in afterDeleteMeeting, whatever the
            // outcome.
            LoadingUtil.showLoading(this);
            deleteMeeting();
        }).show();
    }

    @Background
    public void deleteMeeting() {
        // Runs off the UI thread; the REST call blocks until it returns, then its result is handed
        // to afterDeleteMeeting.
        afterDeleteMeeting(myRestClient.deleteMeeting(scheduleMeeting.getMeetingUid()));
    }

    @UiThread
    public void afterDeleteMeeting(BaseModel result) {
        LoadingUtil.dismissLoading(this);
        // A null result is reported as a network problem and leaves the screen open.
        if (result == null) {
            ToastUtils.showToast(R.string.no_net);
            return;
        }
        if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            // Posted before the screen closes, so subscribers to this event can refresh.
            ottoBus.post("refresh_broadcast");
            ToastUtils.showToast(R.string.cancel_success, false);
            finish();
        } else {
            ToastUtils.showToast(result.getErrMsg());
        }
    }

    @IntervalClick
    public void btn_start_meeting() {
        Intent intent = new Intent();
        // The caller reads this key and result code 1003, and must unwrap the meeting with Parcels
        // because it is wrapped here.
        intent.putExtra("scheduleMeeting", Parcels.wrap(scheduleMeeting));
        setResult(1003, intent);
        finish();
    }

    @OnActivityResult(2000)
    public void onMeetingStart(int result) {
        // Any result other than RESULT_OK, including a cancelled edit, keeps the preview open.
        if (result == RESULT_OK) {
            finish();
        }
    }


    @IntervalClick
    public void btn_confirm() {
        scheduleMeeting();
    }

    @Background
    public void scheduleMeeting() {
        // A recurrence whose type equals the NONE value is removed entirely, so the update carries
        // no recurrence. This changes the shared scheduleMeeting object, which the share screen
        // then also receives.
        if (scheduleMeeting.getRecurrence() != null && scheduleMeeting.getRecurrence().getType() != null && scheduleMeeting.getRecurrence().getType().equals(MeetingRecurrenceType.NONE.getValue())) {
            scheduleMeeting.getRecurrence().setType(null);
            scheduleMeeting.setRecurrence(null);
        }
        afterScheduleMeeting(myRestClient.updateNotifyMeeting(scheduleMeeting));
    }

    @UiThread
    public void afterScheduleMeeting(BaseModel result) {
        LoadingUtil.dismissLoading(this);
        if (result == null) {
            ToastUtils.showToast(R.string.no_net);
            return;
        }
        if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            // On success the share screen opens in update mode with the sent meeting, and this
            // preview closes.
            LiveBroadcastShareActivity_.intent(this).update(true).scheduleMeeting(scheduleMeeting).start();
            finish();
        } else {
            ToastUtils.showToast(result.getErrMsg());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish on every close path, including the result handlers, so each
        // exit uses the same animation.
        overridePendingTransition(R.anim.nothing_todo, R.anim.top_to_bottom);
    }
}
