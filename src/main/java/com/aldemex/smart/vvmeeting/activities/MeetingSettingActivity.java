/*
 * Edits a scheduled meeting passed in as an extra: its topic, microphone, video and auto-recording
 * settings, with the meeting number shown read-only. afterBaseView fills the controls from
 * scheduleMeeting and wires the title bar. The right button writes the edits back and returns the
 * object as the result. The left button finishes without setting a result, so the caller gets the
 * default RESULT_CANCELED.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.MeetingSetting;
import com.leo.model.ScheduleMeeting;
import com.leo.statusbar.flyn.Eyes;
import com.leo.zoomhelper.enums.MeetingRecordTypeEnum;
import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.parceler.Parcels;

/**
 * 会议设置
 **/
@EActivity(R.layout.activity_meeting_setting)
public class MeetingSettingActivity extends BaseActivity {

    /**
     * Required: afterBaseView dereferences it without a null check.
     */
    @Extra
    public ScheduleMeeting scheduleMeeting;

    @ViewById
    public MyTitleBar myTitleBar;

    @ViewById
    public RelativeLayout rl_record_type;

    @StringArrayRes
    public String[] recordType;

    @ViewById
    public EditText edt_meeting_topic;

    @ViewById
    public Switch switch_micro_on;

    @ViewById
    public TextView txt_meeting_no;

    @ViewById
    public Switch switch_video;

    @ViewById
    public Switch switch_auto_record;

    @ViewById
    public TextView txt_record_type;

    public OptionsPickerView<String> recordTypeOptionsPickerView;


    @Override
    public void afterBaseView() {
        myTitleBar.setLeftTextOnClickListener(view -> finish());
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        // The same scheduleMeeting object is returned with the edited topic and switches, wrapped
        // with Parcels under the key "scheduleMeeting". The caller must unwrap it with Parcels.
        myTitleBar.setRightTextOnClickListener(view -> {
            scheduleMeeting.setTopic(edt_meeting_topic.getText().toString());
            // A checked switch stores 0 and an unchecked one stores 1, the inverse of the mapping
            // used when filling the switches.
            scheduleMeeting.setOffMicro(switch_micro_on.isChecked() ? 0 : 1);
            scheduleMeeting.setOffVideo(switch_video.isChecked() ? 0 : 1);
            // Turning recording on defaults to LOCAL; turning it off stores NONE.
            if (switch_auto_record.isChecked() != isAutoRecording()) {
                // Settings are created on demand, because isAutoRecording treats missing settings
                // as not recording.
                if (scheduleMeeting.getSettings() == null) {
                    scheduleMeeting.setSettings(new MeetingSetting());
                }
                scheduleMeeting.getSettings().setAutoRecording((switch_auto_record.isChecked()
                        ? MeetingRecordTypeEnum.LOCAL : MeetingRecordTypeEnum.NONE).getValue());
            }
            Intent intent = new Intent();
            intent.putExtra("scheduleMeeting", Parcels.wrap(scheduleMeeting));
            setResult(RESULT_OK, intent);
            finish();
        });
        edt_meeting_topic.setText(scheduleMeeting.getTopic());
        txt_meeting_no.setText(scheduleMeeting.getTtMeetingId());
        // 0 means on, so a checked switch equals a value of 0.
        switch_micro_on.setChecked(scheduleMeeting.getOffMicro() == 0);
        switch_video.setChecked(scheduleMeeting.getOffVideo() == 0);
        switch_auto_record.setChecked(isAutoRecording());
    }

    /**
     * True for any stored value other than NONE; missing settings or a missing value count as
     * false.
     */
    private boolean isAutoRecording() {
        MeetingSetting settings = scheduleMeeting.getSettings();
        return settings != null && settings.getAutoRecording() != null
                && !settings.getAutoRecording().equals(MeetingRecordTypeEnum.NONE.getValue());
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation is applied right after finish, for both Save and Cancel, since
        // both end here.
        overridePendingTransition(R.anim.nothing_todo, R.anim.top_to_bottom);
    }
}
