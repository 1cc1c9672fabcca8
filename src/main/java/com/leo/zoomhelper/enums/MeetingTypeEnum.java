/*
 * Lists the meeting kinds, each with a label and an int code. The codes 1, 2, 3, 5 and 8 are not
 * consecutive, and nothing here maps a code back to a constant.
 */
package com.leo.zoomhelper.enums;

public enum MeetingTypeEnum {

    INSTANT("即时会议", 1),
    SCHEDULED("预定会议", 2),
    RECURRING("没有结束时间的定期会议", 3),
    LIVE_BROADCAST("直播预约", 5),
    RECURRING_END("有结束时间的定期会议", 8),
    ;

    public String name;

    public int  value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    MeetingTypeEnum(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
