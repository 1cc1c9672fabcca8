/*
 * Holds recurrence settings and makes them Parcelable so they can travel inside Android Parcels.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Lombok @Data supplies accessors, equals and
 * hashCode.
 */
package com.leo.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class MeetingRecurrenceBO implements Parcelable {

    public Long endDateTime;

    public Integer endTimes;

    public Integer monthlyDay;

    public Integer monthlyWeek;

    public Integer monthlyWeekDay;

    public Integer repeatInterval;

    public String type;

    public String weeklyDays;

    public boolean canEqual(Object o) {
        return o instanceof MeetingRecurrenceBO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so the boxed numbers may be null; the
        // constructor must read these six values and two strings in exactly this order or fields
        // get swapped.
        dest.writeValue(this.endDateTime);
        dest.writeValue(this.endTimes);
        dest.writeValue(this.monthlyDay);
        dest.writeValue(this.monthlyWeek);
        dest.writeValue(this.monthlyWeekDay);
        dest.writeValue(this.repeatInterval);
        dest.writeString(this.type);
        dest.writeString(this.weeklyDays);
    }

    /**
     * No-arg constructor leaves every field null.
     */
    public MeetingRecurrenceBO() {
    }

    public MeetingRecurrenceBO(Parcel in) {
        // readValue returns Object, hence the casts; a null written earlier comes back as null.
        this.endDateTime = (Long) in.readValue(Long.class.getClassLoader());
        this.endTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.monthlyDay = (Integer) in.readValue(Integer.class.getClassLoader());
        this.monthlyWeek = (Integer) in.readValue(Integer.class.getClassLoader());
        this.monthlyWeekDay = (Integer) in.readValue(Integer.class.getClassLoader());
        this.repeatInterval = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = in.readString();
        this.weeklyDays = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray returns an array of
     * nulls.
     */
    public static final Creator<MeetingRecurrenceBO> CREATOR = new Creator<MeetingRecurrenceBO>() {
        @Override
        public MeetingRecurrenceBO createFromParcel(Parcel source) {
            return new MeetingRecurrenceBO(source);
        }

        @Override
        public MeetingRecurrenceBO[] newArray(int size) {
            return new MeetingRecurrenceBO[size];
        }
    };
}
