/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): a date and time picker with year, month, day, hour, minute and second wheels.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public final TimePickerBuilder builder;
    public final NumberPicker[] wheels = new NumberPicker[6];
    public final Calendar date = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.context, builder.isDialog, builder.layoutRes, builder.customListener);
        this.builder = builder;
        for (int i = 0; i < 6; i++) {
            if (builder.type[i]) {
                NumberPicker wheel = addWheel(null);
                final int field = i;
                wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                    date.set(FIELDS[field], field == 1 ? newVal - 1 : newVal);
                    clamp();
                    refresh();
                });
                wheels[i] = wheel;
            }
        }
        if (builder.date != null) {
            date.setTimeInMillis(builder.date.getTimeInMillis());
        }
        clamp();
        refresh();
    }

    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar == null ? System.currentTimeMillis() : calendar.getTimeInMillis());
        clamp();
        refresh();
    }

    private void clamp() {
        if (builder.startDate != null && date.before(builder.startDate)) {
            date.setTimeInMillis(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null && date.after(builder.endDate)) {
            date.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
    }

    private void refresh() {
        int startYear = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900;
        int endYear = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100;
        int[][] ranges = {
                {startYear, endYear},
                {1, 12},
                {1, date.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23},
                {0, 59},
                {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                wheels[i].setMinValue(ranges[i][0]);
                wheels[i].setMaxValue(ranges[i][1]);
                wheels[i].setValue(i == 1 ? date.get(FIELDS[i]) + 1 : date.get(FIELDS[i]));
            }
        }
    }

    @Override
    public void returnData() {
        if (builder.timeSelectListener != null) {
            Calendar selected = (Calendar) date.clone();
            for (int i = 0; i < 6; i++) {
                if (wheels[i] == null && i > 2) {
                    selected.set(FIELDS[i], 0);
                }
            }
            selected.set(Calendar.MILLISECOND, 0);
            builder.timeSelectListener.onTimeSelect(selected.getTime(), clickView);
        }
    }
}
