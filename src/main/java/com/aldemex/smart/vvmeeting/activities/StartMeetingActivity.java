/*
 * Lets the user set the options for an instant meeting and returns them to the caller instead of
 * starting the meeting here. afterBaseView seeds a ScheduleMeeting from the saved settings and
 * mirrors those values onto the two switches. Switch changes then update the meeting's flags.
 * onResume refreshes the PMI password labels. btn_create fills in the remaining fields and returns
 * the meeting as the activity result before finishing.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.ScheduleMeeting;
import com.leo.statusbar.flyn.Eyes;
import com.leo.zoomhelper.enums.MeetingTypeEnum;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserPO;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.parceler.Parcels;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_start_meeting)
public class StartMeetingActivity extends BaseActivity {
    @ViewById
    public LinearLayout ll_mic_ca;
    @ViewById
    public TextView txt_jiami, txt_go_op;
    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public AppCompatCheckBox switch_micro_on, switch_video_on;

    @Bean
    public MyErrorHandler myErrorHandler;

    public ScheduleMeeting scheduleMeeting;
    public UserPO user;

    @Override
    public void afterBaseView() {

        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);

        // Seeding from the settings means that pressing create without touching either switch
        // keeps the saved microphone, camera and driver choices.
        scheduleMeeting = new ScheduleMeeting();
        scheduleMeeting.setOffMicro(app.getSettingModel().getMute());
        scheduleMeeting.setOffVideo(app.getSettingModel().getCameraOff());
        scheduleMeeting.setDriver(app.getSettingModel().getDriverMode());
        user = app.getUserPO();

        // In the settings 0 means on. A mute value of 0 checks the switch, and
        // switch_micro_on(true) maps it back to 0, so the switch and scheduleMeeting stay in step.
        switch_micro_on.setChecked(app.getSettingModel().getMute() == 0);
        switch_video_on.setChecked(app.getSettingModel().getCameraOff() == 0);

        // An engine preference of 2 hides the microphone and camera row. The flags seeded above
        // stay as they came from the settings.
        if (pref.engine().get() == 2) {
            ll_mic_ca.setVisibility(View.GONE);
        }
    }

    @IntervalClick
    public void rl_help() {
        PmiActivity_.intent(this).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume so the labels follow the user's current PMI password flag.
        // The two labels take opposite words from that same flag.
        txt_jiami.setText(getString(
                R.string.jiami,
                getString(app.getUserPO().getDisablePmiPassword() ? R.string.close : R.string.open)));
        txt_go_op.setText(getString(
                R.string.go_op,
                getString(app.getUserPO().getDisablePmiPassword() ? R.string.open : R.string.close)));
    }

    @CheckedChange
    public void switch_micro_on(boolean checked) {
        scheduleMeeting.setOffMicro(checked ? 0 : 1);
    }

    @CheckedChange
    public void switch_video_on(boolean checked) {
        scheduleMeeting.setOffVideo(checked ? 0 : 1);
    }

    @IntervalClick
    public void btn_create() {
        // A default topic built from the user's cn is used only when no topic is set, meaning null
        // or empty.
        if (StringUtils.isEmpty(scheduleMeeting.getTopic())) {
            scheduleMeeting.setTopic(getString(R.string
                    .whose_meeting, user.getCn()));
        }
        scheduleMeeting.setType(MeetingTypeEnum.INSTANT.getValue());
        scheduleMeeting.setToFinish(false);
        scheduleMeeting.setPassword(app.getUserPO().getPmiPassword());

        Intent intent = new Intent();
        intent.putExtra("scheduleMeeting", Parcels.wrap(scheduleMeeting));
        // The caller must read result code 1003 and the scheduleMeeting extra, which holds a
        // Parceler wrapper, to receive the meeting.
        setResult(1003, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.nothing_todo, R.anim.top_to_bottom);
    }
}
