/*
 * Provides the screen for creating a new scheduled meeting or editing an existing one, with every
 * field held in one shared ScheduleMeeting model. afterBaseView fills that model with defaults or
 * takes it from the intent extra, copies it into the views and builds the pickers. From then on
 * each switch and picker callback writes straight back into the same model. changeEndTime rebuilds
 * the repeat-end picker whenever the start time, duration or recurrence changes, so its minimum
 * always follows them. The title bar's right button checks the topic and password, then sends the
 * model on a background thread to either the create or the update endpoint and finishes the screen
 * on success.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.leo.commontools.CommonTools;
import com.leo.commontools.KeyboardUtils;
import com.leo.commontools.LoadingUtil;
import com.leo.commontools.TimeUtils;
import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModel;
import com.leo.model.BaseModelJson;
import com.leo.model.MeetingRecurrenceBO;
import com.leo.model.MeetingSetting;
import com.leo.model.ScheduleMeeting;
import com.leo.model.User;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.leo.zoomhelper.enums.MeetingRecordTypeEnum;
import com.leo.zoomhelper.enums.MeetingRecurrenceType;
import com.leo.zoomhelper.enums.MeetingTypeEnum;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserPO;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_schedule_meeting)
public class ScheduleMeetingActivity extends BaseActivity {
    /**
     * Its error handler is set to myErrorHandler at the start of afterBaseView, before any request
     * is made.
     */
    @RestService
    public MyRestClient myRestClient;
    @ViewById
    public EditText edt_meeting_topic;
    @ViewById
    public RelativeLayout rl_repeat;
    @ViewById
    public RelativeLayout rl_repeat_end;
    @ViewById
    public RelativeLayout rl_password;
    @ViewById
    public TextView txt_meeting_time;
    @ViewById
    public TextView txt_start_time;
    @ViewById
    public TextView txt_repeat;
    @ViewById
    public TextView txt_repeat_end;
    @ViewById
    public TextView txt_participant;
    @ViewById
    public TextView txt_time_zone;
    @ViewById
    public TextView txt_record_type;
    @ViewById
    public RelativeLayout rl_record_type;
    @ViewById
    public EditText edt_pass;
    @ViewById
    public Switch switch_password;
    @ViewById
    public Switch switch_mute_on_entry;
    @ViewById
    public Switch switch_record;
    @ViewById
    public Switch switch_waiting;
    @ViewById
    public Switch switch_host_video;
    @ViewById
    public Switch switch_attendee_video_on;
    @ViewById
    public Switch switch_chk_enable;
    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public LinearLayout ll_engine;
    @StringArrayRes
    public String[] meetRepeat;
    @StringArrayRes
    public String[] recordType;
    /**
     * These three options pickers are built once in afterBaseView; the record type picker is built
     * again when a 3000 result arrives.
     */
    public OptionsPickerView<String> repeatOptionsPickerView;
    public OptionsPickerView<String> meetingTimeOptionsPickerView;
    public OptionsPickerView<String> recordTypeOptionsPickerView;
    /**
     * meetingStartTime is rebuilt on a time zone change, and repeatEnd is rebuilt on every
     * changeEndTime call, so neither instance is kept for long.
     */
    public TimePickerView meetingStartTime;
    public TimePickerView repeatEnd;
    /**
     * A null extra means a new meeting is being created, and afterBaseView then builds a default
     * model; a non-null extra means the meeting is being edited.
     */
    @Extra
    public ScheduleMeeting scheduleMeeting;
    /**
     * Chooses the update or the create endpoint, and for an edit also loads participants and sets
     * RESULT_OK on success.
     */
    public boolean isUpdate;
    public ArrayList<String> repeatList = new ArrayList<>();
    /**
     * Holds "0" to "23", so a list index equals a number of hours.
     */
    public ArrayList<String> meetingHour = new ArrayList<>();
    /**
     * Holds six 10-minute steps, so index i stands for i*10 minutes; durations are stored as
     * options1*60 + option2*10.
     */
    public ArrayList<String> meetingMinute = new ArrayList<>();
    /**
     * Mirrors the invited users; setUserId copies their ids into the model each time the list is
     * replaced.
     */
    public ArrayList<User> participants = new ArrayList<>();
    @Bean
    public MyErrorHandler myErrorHandler;
    @Bean
    public OttoBus ottoBus;
    public UserPO userPO;

    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        myRestClient.setRestErrorHandler(myErrorHandler);

        // An empty topic field falls back to the hint, which afterBaseView sets to the initial
        // topic. With the password switch on and no text, only a toast is shown and nothing is
        // sent. With the switch off, the password is sent as null.
        myTitleBar.setRightTextOnClickListener(v -> {
            if (CommonTools.checkEditTextIsEmpty(edt_meeting_topic)) {
                scheduleMeeting.setTopic(edt_meeting_topic.getHint().toString());
            } else {
                scheduleMeeting.setTopic(edt_meeting_topic.getText().toString());
            }
            if (switch_password.isChecked() && CommonTools.checkEditTextIsEmpty(edt_pass)) {
                ToastUtils.showToast(R.string.txt_please_fill_password, null);
            } else {
                scheduleMeeting.setPassword(switch_password.isChecked() ? edt_pass.getText().toString() : null);
                scheduleMeeting();
            }
        });
        // Needed before the defaults are built, because the default topic uses this user's
        // getCn().
        userPO = app.getUserPO();
        // When the engine preference equals 2, the ll_engine row is hidden.
        if (pref.engine().get() == 2) {
            ll_engine.setVisibility(View.GONE);
        }
        // The order of entries matters: the repeat picker treats index 0 as no repeat and 1, 2 and
        // 3 as daily, weekly and monthly.
        repeatList.addAll(Arrays.asList(meetRepeat));
        for (int i = 0; i < 24; i++) {
            meetingHour.add(i + "");
        }
        meetingMinute.add("0");
        meetingMinute.add("10");
        meetingMinute.add("20");
        meetingMinute.add("30");
        meetingMinute.add("40");
        meetingMinute.add("50");
        // A new meeting starts 3600000 ms (one hour) from now in the device zone, lasts 60
        // minutes, has a recurrence object with a null type, a SCHEDULED type and empty settings.
        // Later code calls getRecurrence() and getSettings() without null checks, so a meeting
        // passed in for editing must carry both.
        if (scheduleMeeting == null) {
            isUpdate = false;
            scheduleMeeting = new ScheduleMeeting();
            Date date = Calendar.getInstance(TimeZone.getDefault()).getTime();
            date.setTime(date.getTime() + 3600000);
            scheduleMeeting.setStartTime(date.getTime());
            scheduleMeeting.setTimezone(TimeZone.getDefault().getID());
            scheduleMeeting.setDuration(60);
            MeetingRecurrenceBO meetingRecurrenceBO = new MeetingRecurrenceBO();
            scheduleMeeting.setRecurrence(meetingRecurrenceBO);
            meetingRecurrenceBO.setType(null);
            scheduleMeeting.setTopic(getString(R.string.whose_meeting, userPO.getCn()));
            scheduleMeeting.setType(MeetingTypeEnum.SCHEDULED.getValue());
            MeetingSetting meetingSetting = new MeetingSetting();
            scheduleMeeting.setSettings(meetingSetting);
        } else {
            isUpdate = true;
        }
        // The repeat-end row is shown only when a recurrence type is set, that type is not NONE,
        // and the repeat row itself is visible.
        if ((scheduleMeeting
                .getRecurrence()
                .getType() == null || scheduleMeeting
                .getRecurrence()
                .getType()
                .equals(MeetingRecurrenceType.NONE.getValue())) || rl_repeat.getVisibility() != View.VISIBLE) {
            rl_repeat_end.setVisibility(View.GONE);
        } else {
            rl_repeat_end.setVisibility(View.VISIBLE);
            // The recurrence type string is parsed and used directly as an index into repeatList,
            // so it must be a decimal number below the list size.
            txt_repeat.setText(repeatList.get(scheduleMeeting
                    .getRecurrence()
                    .getType() == null ?
                    0 :
                    Integer.parseInt(scheduleMeeting
                            .getRecurrence()
                            .getType())));
            // An end time that is null or 0 shows the no_repeat text instead of a date.
            txt_repeat_end.setText(scheduleMeeting
                    .getRecurrence()
                    .getEndDateTime() == null || scheduleMeeting
                    .getRecurrence()
                    .getEndDateTime() == 0 ?
                    getString(R.string.no_repeat) :
                    TimeUtils.getTime(scheduleMeeting
                            .getRecurrence()
                            .getEndDateTime(), "yyyy-MM-dd HH:mm"));
        }
        txt_time_zone.setText(scheduleMeeting.getTimezone());
        // Setting the topic as both text and hint means a user who clears the field still saves
        // the original topic; moving the selection to the end puts the cursor after the text.
        edt_meeting_topic.setText(scheduleMeeting.getTopic());
        edt_meeting_topic.setHint(scheduleMeeting.getTopic());
        edt_meeting_topic.setSelection(edt_meeting_topic
                .getText()
                .length());

        // The start time is formatted in the meeting's own time zone, not the device zone.
        txt_start_time.setText(TimeUtils.getTime(scheduleMeeting.getStartTime(), "yy-MM-dd HH:mm", TimeZone.getTimeZone(scheduleMeeting.getTimezone())));
        edt_pass.setText(scheduleMeeting.getPassword());
        // Recording counts as on only when autoRecording is non-null and not NONE.
        switch_record.setChecked(scheduleMeeting
                .getSettings()
                .getAutoRecording() != null && !scheduleMeeting
                .getSettings()
                .getAutoRecording()
                .equals(MeetingRecordTypeEnum.NONE.getValue()));
        switch_waiting.setChecked(scheduleMeeting
                .getSettings()
                .isWaitingRoom());
        switch_host_video.setChecked(scheduleMeeting
                .getSettings()
                .isHostVideo());
        switch_mute_on_entry.setChecked(scheduleMeeting
                .getSettings()
                .isMuteUponEntry());
        switch_attendee_video_on.setChecked(scheduleMeeting
                .getSettings()
                .isParticipantVideo());
        switch_chk_enable.setChecked(scheduleMeeting
                .getSettings()
                .isJoinBeforeHost());
        // The switch reflects whether a password exists. The row visibility is also set directly,
        // because setChecked alone may not change the state.
        switch_password.setChecked(StringUtils.hasLength(scheduleMeeting.getPassword()));
        rl_password.setVisibility(switch_password.isChecked() ? View.VISIBLE : View.GONE);

        // Builds the duration label from hours plus a 10-minute step. For example, 90 gives hour
        // "1" and minute index 30/10 = 3, which is "30". A duration of 1440 or more would index
        // past meetingHour, and minutes that are not a multiple of 10 are rounded down, so 95
        // shows 30 minutes.
        StringBuilder builder = new StringBuilder();
        if (scheduleMeeting
                .getDuration() / 60 >
                0) {
            builder.append(getString(R.string.hour,
                    meetingHour.get(scheduleMeeting
                            .getDuration() /
                            60)));
        }
        if (scheduleMeeting
                .getDuration() %
                60 >
                0) {
            builder.append(getString(R.string.minute,
                    meetingMinute.get(scheduleMeeting
                            .getDuration() %
                            60 /
                            10)));
        }
        txt_meeting_time.setText(builder.toString());
        // change=false keeps the stored time zone. changeEndTime runs last because the end
        // picker's range depends on the start time and duration set before it.
        initTimePicker(TimeZone.getTimeZone(scheduleMeeting.getTimezone()), false);
        initRepeatOptionsPickerView();
        initMeetingTimeOptionsPickerView();
        initRecordTypeOptionsPickerView();
        changeEndTime();
        // Only an existing meeting has participants on the server; a new one starts by showing
        // zero people.
        if (isUpdate) {
            getParticipant();
        } else {
            txt_participant.setText(getString(R.string.people, 0));
        }
    }

    @Background
    public void getParticipant() {
        // Runs off the UI thread and passes the result to afterGetParticipant on the UI thread.
        BaseModelJson<List<User>> baseModelJson = myRestClient.getParticipant(scheduleMeeting.getMeetingId(), null);
        afterGetParticipant(baseModelJson);
    }

    @UiThread
    public void afterGetParticipant(BaseModelJson<List<User>> baseModelJson) {
        // On success the list is replaced, not appended to. On a null result or an error code the
        // screen closes, because an edit cannot go on without the participant list.
        if (baseModelJson != null && baseModelJson.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            participants.clear();
            participants.addAll(baseModelJson.getData());
            setUserId();
        } else {
            ToastUtils.showToast(R.string.net_error);
            finish();
        }
    }

    /**
     * Collects ids in participant order, stores them on the model and shows the count.
     */
    private void setUserId() {
        ArrayList<Long> userIds = new ArrayList<>();
        for (User user : participants) {
            userIds.add(user.getId());
        }
        scheduleMeeting.setUserIds(userIds);
        txt_participant.setText(getString(R.string.people, participants.size()));
    }

    @IntervalClick
    public void rl_participant() {
        // Shares request code 2000 with the time zone screen; the participant result comes back
        // with result code 3001 and a userList extra.
        ParticipantInviteActivity_.intent(this)
                .participants(participants)
                .startForResult(2000);
    }

    @CheckedChange
    public void switch_password(boolean isCheck) {
        // Only toggles visibility; the password text is read when the title bar button is pressed.
        rl_password.setVisibility(isCheck ?
                View.VISIBLE :
                View.GONE);
    }

    @CheckedChange
    public void switch_record(boolean isCheck) {
        // Turning recording on defaults the type to LOCAL when none is set. The label is then
        // looked up through getNameByValue, which must return an index within recordType.
        if (isCheck) {
            rl_record_type.setVisibility(View.VISIBLE);
            if (scheduleMeeting
                    .getSettings()
                    .getAutoRecording() == null || scheduleMeeting
                    .getSettings()
                    .getAutoRecording()
                    .equals(MeetingRecordTypeEnum.NONE.getValue())) {
                scheduleMeeting
                        .getSettings()
                        .setAutoRecording(MeetingRecordTypeEnum.LOCAL.getValue());
            }
            txt_record_type.setText(recordType[MeetingRecordTypeEnum.getNameByValue(scheduleMeeting
                    .getSettings()
                    .getAutoRecording())]);
        } else {
            // Turning recording off clears the label and stores NONE, so afterBaseView and the
            // record picker treat it as off next time.
            rl_record_type.setVisibility(View.GONE);
            txt_record_type.setText("");
            scheduleMeeting
                    .getSettings()
                    .setAutoRecording(MeetingRecordTypeEnum.NONE.getValue());
        }
    }

    @CheckedChange
    public void switch_waiting(boolean isCheck) {
        // Each of these switch handlers writes straight into the settings object, which is sent as
        // it stands when the meeting is saved.
        scheduleMeeting
                .getSettings()
                .setWaitingRoom(isCheck);
    }

    @CheckedChange
    public void switch_host_video(boolean isCheck) {
        scheduleMeeting
                .getSettings()
                .setHostVideo(isCheck);
    }

    @CheckedChange
    public void switch_mute_on_entry(boolean isCheck) {
        scheduleMeeting
                .getSettings()
                .setMuteUponEntry(isCheck);
    }

    @CheckedChange
    public void switch_attendee_video_on(boolean isCheck) {
        scheduleMeeting
                .getSettings()
                .setParticipantVideo(isCheck);
    }

    @CheckedChange
    public void switch_chk_enable(boolean isCheck) {
        scheduleMeeting
                .getSettings()
                .setJoinBeforeHost(isCheck);
    }

    @IntervalClick
    public void rl_record_type() {
        // The keyboard is hidden first so the bottom picker dialog is not covered by it.
        KeyboardUtils.hideSoftInput(this);
        recordTypeOptionsPickerView.show();
    }

    @IntervalClick
    public void rl_repeat() {
        KeyboardUtils.hideSoftInput(this);
        repeatOptionsPickerView.show();
    }

    @IntervalClick
    public void rl_repeat_end() {
        KeyboardUtils.hideSoftInput(this);
        repeatEnd.show();
    }

    @IntervalClick
    public void rl_time_zone() {
        // Uses the same request code 2000 as the participant screen; selectTimeZone tells the two
        // apart by result code.
        TimeZoneActivity_.intent(this)
                .startForResult(2000);
    }

    @OnActivityResult(2000)
    public void selectTimeZone(int resultCode,
                               @OnActivityResult.Extra String timeZoneId,
                               @OnActivityResult.Extra List<User> userList) {
        // RESULT_OK carries a time zone id, and both pickers are rebuilt for that zone. Result
        // 3000 rebuilds the record type picker and switches recording off. Result 3001 carries a
        // new participant list.
        if (resultCode == RESULT_OK) {
            // change=true keeps the same start instant and only shows it in the new zone, so the
            // end picker is rebuilt for that zone right after.
            initTimePicker(TimeZone.getTimeZone(timeZoneId), true);
            initTimePickerEnd(TimeZone.getTimeZone(timeZoneId));
        } else if (resultCode == 3000) {
            initRecordTypeOptionsPickerView();
            switch_record.setChecked(false);
        } else if (resultCode == 3001) {
            participants.clear();
            participants.addAll(userList);
            setUserId();
        }
    }

    @IntervalClick
    public void rl_meeting_time() {
        KeyboardUtils.hideSoftInput(this);
        meetingTimeOptionsPickerView.show();
    }

    @IntervalClick
    public void rl_start_time(View view) {
        // The clicked view is passed along with the show call.
        meetingStartTime.show(view);
    }

    /**
     * Limits choices to the range from the current moment in the given zone to 31 December of the
     * following year, so past start times cannot be picked.
     */
    private void initTimePicker(TimeZone timeZone, boolean change) {
        Calendar selectedDate = Calendar.getInstance(timeZone);
        Calendar startDate = Calendar.getInstance(timeZone);
        startDate.set(
                selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH),
                selectedDate.get(Calendar.HOUR_OF_DAY),
                selectedDate.get(Calendar.MINUTE));
        Calendar endDate = Calendar.getInstance(timeZone);
        // Only year, month and day are set, so the upper bound keeps the current time of day.
        endDate.set(selectedDate.get(Calendar.YEAR) + 1,
                Calendar.DECEMBER,
                31);
        meetingStartTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
            // The picked date is shown, then converted through getDateByTimeZone into an instant
            // in the meeting's zone before it is stored. After that the end picker is rebuilt,
            // since its minimum depends on the start time.
            txt_start_time.setText(TimeUtils.getTime(date, "yy-MM-dd HH:mm"));
            scheduleMeeting.setStartTime(TimeUtils
                    .getDateByTimeZone(date, timeZone)
                    .getTime());
            changeEndTime();
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)
                .setRangDate(startDate, endDate)
                .build();

        // 设置底部显示
        Dialog mDialog = meetingStartTime.getDialog();
        // getDialog is checked for null before the dialog is laid out as a full-width bottom sheet
        // with no side margins.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            meetingStartTime
                    .getDialogContainerLayout()
                    .setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        // The stored millis are written back unchanged; only the zone label, the model's time zone
        // and the picker's displayed date move to the new zone.
        if (change) {
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTimeInMillis(scheduleMeeting.getStartTime());
            txt_start_time.setText(TimeUtils.getTime(calendar.getTime(), "yy-MM-dd HH:mm", timeZone));
            scheduleMeeting.setStartTime(calendar.getTimeInMillis());
            txt_time_zone.setText(timeZone.getID());
            scheduleMeeting.setTimezone(timeZone.getID());
            meetingStartTime.setDate(calendar);
        } else {
            // On first build the picker simply opens at the stored start time.
            Calendar startTimeCalendar = Calendar.getInstance(timeZone);
            startTimeCalendar.setTimeInMillis(scheduleMeeting.getStartTime());
            meetingStartTime.setDate(startTimeCalendar);
        }
    }

    /**
     * Duration is hours*60 + step*10; for example, options (1, 3) give 90 minutes and the label
     * shows 1 hour and 30 minutes.
     */
    private void initMeetingTimeOptionsPickerView() {
        meetingTimeOptionsPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            StringBuilder builder = new StringBuilder();
            if (options1 > 0) {
                builder.append(getString(R.string.hour, meetingHour.get(options1)));
            }
            if (option2 > 0) {
                builder.append(getString(R.string.minute, meetingMinute.get(option2)));
            }
            txt_meeting_time.setText(builder.toString());
            scheduleMeeting.setDuration(options1 * 60 + option2 * 10);
            changeEndTime();
        })
                .setOptionsSelectChangeListener(
                        (options1, options2, options3) -> {
                            // Choosing 0 hours and 0 minutes is pushed to 0 hours and 10 minutes,
                            // so a duration of zero cannot be confirmed.
                            if (options1 == 0 && options2 == 0) {
                                meetingTimeOptionsPickerView.setSelectOptions(0, 1);
                            }
                        })
                .setLabels(getString(R.string.text_hour), getString(R.string.text_minute), "")
                .build();

        meetingTimeOptionsPickerView.setNPicker(meetingHour, meetingMinute, null);
        // Preselects from the stored duration; for example, 90 maps to (1, 3).
        meetingTimeOptionsPickerView.setSelectOptions(scheduleMeeting.getDuration() / 60, scheduleMeeting.getDuration() % 60 / 10, 0);
    }

    private void initRepeatOptionsPickerView() {
        // Index 0 clears the recurrence type and end date and makes the meeting SCHEDULED. Indexes
        // 1 to 3 make it RECURRING with a daily, weekly or monthly type. A higher index sets
        // RECURRING but leaves the recurrence type as it was.
        repeatOptionsPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                this,
                (options1, option2, options3, v) -> {
                    txt_repeat.setText(repeatList.get(options1));
                    if (options1 == 0) {
                        rl_repeat_end.setVisibility(View.GONE);
                        scheduleMeeting
                                .getRecurrence()
                                .setType(null);
                        scheduleMeeting
                                .getRecurrence()
                                .setEndDateTime(null);
                        scheduleMeeting.setType(MeetingTypeEnum.SCHEDULED.getValue());
                        txt_repeat_end.setText(R.string.no_repeat);
                    } else {
                        // The end row is shown only if the repeat row itself is visible.
                        rl_repeat_end.setVisibility(rl_repeat.getVisibility() == View.VISIBLE ?
                                View.VISIBLE :
                                View.GONE);
                        scheduleMeeting.setType(MeetingTypeEnum.RECURRING.getValue());

                        if (options1 == 1) {
                            scheduleMeeting
                                    .getRecurrence()
                                    .setType(MeetingRecurrenceType.DAILY.getValue());
                        } else if (options1 == 2) {
                            scheduleMeeting
                                    .getRecurrence()
                                    .setType(MeetingRecurrenceType.WEEKLY.getValue());
                        } else if (options1 == 3) {
                            scheduleMeeting
                                    .getRecurrence()
                                    .setType(MeetingRecurrenceType.MONTHLY.getValue());
                        }
                    }
                    // Rebuilding the end picker here clamps any stored end date to the current
                    // start time and duration.
                    changeEndTime();
                })
                .setOptionsSelectChangeListener(
                        (options1, options2, options3) -> {

                        })
                .build();

        repeatOptionsPickerView.setNPicker(repeatList, null, null);
        // Like afterBaseView, this parses the recurrence type as a list index.
        repeatOptionsPickerView.setSelectOptions(scheduleMeeting
                .getRecurrence()
                .getType() == null ?
                0 :
                Integer.parseInt(scheduleMeeting
                        .getRecurrence()
                        .getType()));
    }

    private void changeEndTime() {
        // Always uses the model's current time zone, so callers only need to have updated the
        // start time, duration or recurrence first.
        initTimePickerEnd(TimeZone.getTimeZone(scheduleMeeting.getTimezone()));
    }

    /**
     * The minimum end is the start plus the duration. For example, a 10:00 start with 90 minutes
     * gives 11:30 that day. The maximum is 31 December of the year after the start year, and only
     * year, month and day are pickable.
     */
    private void initTimePickerEnd(TimeZone timeZone) {
        Calendar selectedDate = Calendar.getInstance(timeZone);
        selectedDate.setTimeInMillis(scheduleMeeting.getStartTime());
        Calendar startDate = Calendar.getInstance(timeZone);
        startDate.setTimeInMillis(scheduleMeeting.getStartTime());
        // This sets the date fields to the same day and leaves the start time of day unchanged, so
        // only the added minutes move it.
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        startDate.add(Calendar.MINUTE, scheduleMeeting.getDuration());
        Calendar endDate = Calendar.getInstance(timeZone);
        endDate.set(selectedDate.get(Calendar.YEAR) + 1,
                Calendar.DECEMBER,
                31);
        repeatEnd = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
            // Confirming a date stores the end instant and marks the meeting RECURRING_END.
            txt_repeat_end.setText(TimeUtils.getTime(date, "yyyy-MM-dd HH:mm", timeZone));
            scheduleMeeting.setType(MeetingTypeEnum.RECURRING_END.getValue());
            scheduleMeeting
                    .getRecurrence()
                    .setEndDateTime(TimeUtils
                            .getDateByTimeZone(date, timeZone)
                            .getTime());
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .setLayoutRes(R.layout.pickerview_time, v -> {
                    final TextView tvTitle = v.findViewById(R.id.tvTitle);
                    final RelativeLayout rv_topbar = v.findViewById(R.id.rv_topbar);
                    Button btnSubmit = v.findViewById(R.id.btnSubmit);
                    Button btnCancel = v.findViewById(R.id.btnCancel);

                    // The custom layout replaces the library's buttons, so returnData must be
                    // called to fire the select callback, followed by an explicit dismiss.
                    btnSubmit.setOnClickListener(v1 -> {
                        //点击确定按钮取消悬浮窗
                        repeatEnd.returnData();
                        repeatEnd.dismiss();
                    });
                    // Cancel serves as the "no end" choice: it clears the end date and reverts the
                    // type to RECURRING, not SCHEDULED.
                    btnCancel.setOnClickListener(v1 -> {
                        repeatEnd.dismiss();

                        scheduleMeeting.setType(MeetingTypeEnum.RECURRING.getValue());
                        scheduleMeeting
                                .getRecurrence()
                                .setEndDateTime(null);
                        txt_repeat_end.setText(getString(R.string.no_repeat));
                    });

                    // Colours are given as ARGB ints with full alpha.
                    btnSubmit.setTextColor(0xff057dff);
                    btnCancel.setTextColor(0xff057dff);
                    rv_topbar.setBackgroundColor(0xfff5f5f5);
                    btnCancel.setText(R.string.no_repeat);
                    btnSubmit.setTextSize(17);
                    btnCancel.setTextSize(17);
                    tvTitle.setTextSize(18);
                })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();

        // 设置底部显示
        Dialog mDialog = repeatEnd.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            repeatEnd
                    .getDialogContainerLayout()
                    .setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
            // A stored end earlier than the new minimum is moved up to it. For example, with an
            // end of 11:00 and a new minimum of 11:30, the end becomes 11:30. A later end is kept
            // and preselected. Either way the type becomes RECURRING_END and the label is
            // refreshed.
            if (scheduleMeeting
                    .getRecurrence()
                    .getEndDateTime() != null && scheduleMeeting
                    .getRecurrence()
                    .getEndDateTime() >
                    0) {
                if (startDate.getTimeInMillis() >
                        scheduleMeeting
                                .getRecurrence()
                                .getEndDateTime()) {
                    repeatEnd.setDate(startDate);
                    scheduleMeeting
                            .getRecurrence()
                            .setEndDateTime(startDate.getTimeInMillis());
                } else {
                    Calendar startTimeCalendar = Calendar.getInstance(timeZone);
                    startTimeCalendar.setTimeInMillis(scheduleMeeting
                            .getRecurrence()
                            .getEndDateTime());
                    repeatEnd.setDate(startTimeCalendar);
                }
                scheduleMeeting.setType(MeetingTypeEnum.RECURRING_END.getValue());

                txt_repeat_end.setText(TimeUtils.getTime(scheduleMeeting
                        .getRecurrence()
                        .getEndDateTime(), "yyyy-MM-dd HH:mm"));
            }
        }
    }

    private void initRecordTypeOptionsPickerView() {
        // The selected index is mapped to a stored value through getValueByName, so the order of
        // recordType must match that mapping.
        recordTypeOptionsPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            txt_record_type.setText(recordType[options1]);
            scheduleMeeting
                    .getSettings()
                    .setAutoRecording(MeetingRecordTypeEnum.getValueByName(options1));
        })
                .build();
        List<String> recordTypes = new ArrayList<>(Arrays.asList(recordType));
        recordTypeOptionsPickerView.setNPicker(recordTypes, null, null);
        // A picker is preselected only when recording is on; otherwise it opens at its first
        // entry.
        if (scheduleMeeting
                .getSettings()
                .getAutoRecording() != null && !scheduleMeeting
                .getSettings()
                .getAutoRecording()
                .equals(MeetingRecordTypeEnum.NONE.getValue())) {
            recordTypeOptionsPickerView.setSelectOptions(MeetingRecordTypeEnum.getNameByValue(scheduleMeeting
                    .getSettings()
                    .getAutoRecording()), 0, 0);
        }
    }

    @Background
    public void scheduleMeeting() {
        // A NONE recurrence is sent as null. The original object is restored after the call so the
        // screen keeps it, but with its type now null.
        MeetingRecurrenceBO recurrence = scheduleMeeting.getRecurrence();
        if (scheduleMeeting.getRecurrence() != null && scheduleMeeting
                .getRecurrence()
                .getType() != null && scheduleMeeting
                .getRecurrence()
                .getType()
                .equals(MeetingRecurrenceType.NONE.getValue())) {
            scheduleMeeting
                    .getRecurrence()
                    .setType(null);
            scheduleMeeting.setRecurrence(null);
        }
        // These are blocking REST calls; a null result is treated as a network failure in
        // afterScheduleMeeting.
        BaseModel baseModel = isUpdate ? myRestClient.updateNotifyMeeting(scheduleMeeting) : myRestClient.scheduleMeeting(scheduleMeeting);
        scheduleMeeting.setRecurrence(recurrence);
        afterScheduleMeeting(baseModel);
    }

    @UiThread
    public void afterScheduleMeeting(BaseModel baseModel) {
        // On success a "refresh" event is posted on the bus and the screen closes, with RESULT_OK
        // only for an edit. On a server error the message is shown and the screen stays open for
        // another try.
        LoadingUtil.dismissLoading(this);
        if (baseModel == null) {
            ToastUtils.showToast(R.string.no_net);
        } else if (baseModel.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            ottoBus.post("refresh");
            if (isUpdate) {
                setResult(RESULT_OK);
            }
            finish();
        } else {
            ToastUtils.showToast(baseModel.getErrMsg());
        }

    }

    @Override
    public void finish() {
        // Every finish() call in this activity, including those after loading or saving, plays
        // this exit animation.
        super.finish();
        overridePendingTransition(R.anim.nothing_todo, R.anim.top_to_bottom);
    }
}
