/*
 * Lists two ways of starting a meeting, each with a label and an int code: NORMAL is 1 and
 * WITHOUT_LOGIN is 2.
 */
package com.leo.zoomhelper.enums;

public enum StartMeetingType {

    NORMAL("登录", 1),
    WITHOUT_LOGIN("api", 2),
    ;

    public String name;

    public int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    StartMeetingType(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
