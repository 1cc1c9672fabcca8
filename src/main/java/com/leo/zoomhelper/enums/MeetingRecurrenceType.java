/*
 * Lists the recurrence options, each with a label and a code kept as a String, from "0" for NONE
 * up to "3" for MONTHLY; there is no reverse lookup.
 */
package com.leo.zoomhelper.enums;

public enum MeetingRecurrenceType {

    NONE("无", "0"),
    DAILY("每日", "1"),
    WEEKLY("每周", "2"),
    MONTHLY("每月", "3"),
    ;

    public String name;

    public String  value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    MeetingRecurrenceType(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
