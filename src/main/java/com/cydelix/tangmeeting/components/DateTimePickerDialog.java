/*
 * Shows an AlertDialog that holds a date picker and a 24-hour time picker, both set to the current
 * moment, and passes the chosen moment to a listener when the positive button is pressed.
 * dateTimePicKDialog inflates the layout, fills the pickers through init, builds and shows the
 * dialog, then calls onDateChanged once so the title shows the picker values. Each later date or
 * time change reads both pickers again into dateTime and rewrites the title as the title prefix
 * plus date, weekday name and time. onDateChanged uses ad, datePicker and timePicker, so it can
 * only run after dateTimePicKDialog has assigned all three.
 */
package com.cydelix.tangmeeting.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间日期选择对话框
 */
public class DateTimePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    public DatePicker datePicker;
    public TimePicker timePicker;
    public AlertDialog ad;
    public String initDateTime;
    public Activity activity;
    /**
     * Last moment read from both pickers by onDateChanged; this is the value handed to the
     * listener.
     */
    public Date dateTime;
    public String mTitle = "";
    /**
     * Optional; when null, the positive button only closes the dialog.
     */
    public OnDateTimeSelected mListener = null;

    /**
     * 日期时间弹出选择框构造函数
     *
     * @param activity：调用的父activity
     */
    public DateTimePickerDialog(Activity activity, String title) {
        this.activity = activity;
        mTitle = title;
    }

    public void setListener(OnDateTimeSelected listener) {
        mListener = listener;
    }

    public void init(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        // Used only as the dialog's first title, which the call to onDateChanged right after show
        // replaces.
        initDateTime = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND);
        // Passing this registers the dialog as the date-changed listener, so each date change
        // rebuilds dateTime and the title.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public AlertDialog dateTimePicKDialog() {
        Calendar calendar = Calendar.getInstance();
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.gnet_layout_dialog_datetime, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        init(datePicker, timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);

        ad = new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(dateTimeLayout)
                .setPositiveButton(activity.getString(R.string.gnet_meeting_setting), new DialogInterface.OnClickListener() {
                    // dateTime is already set here because onDateChanged runs once right after
                    // show.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (mListener != null) {
                            mListener.selectedDateTime(dateTime);
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.gnet_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();

        // The arguments are ignored: onDateChanged reads the year, month, day, hour and minute
        // from the pickers themselves, so any dummy values work.
        onDateChanged(null, 0, 0, 0);
        return ad;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

        // A time change uses the date handler so both kinds of change share one refresh path.
        onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // This overload of set changes year through minute only, so seconds and milliseconds keep
        // the values from getInstance.
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is used directly as an index,
        // so Constant.WEEK_DAYS needs at least eight entries.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        dateTime = calendar.getTime();
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdfDate.format(dateTime);
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        String timeStr = sdfTime.format(calendar.getTime());

        // The title is mTitle, then the date as yyyy-MM-dd, the weekday name and the time as
        // HH:mm, separated by spaces.
        ad.setTitle(mTitle + dateStr + " " + Constant.WEEK_DAYS[weekday] + " " + timeStr);
    }
}
