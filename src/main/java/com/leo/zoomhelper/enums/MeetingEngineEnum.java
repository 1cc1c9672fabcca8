/*
 * Lists the meeting engines, each with an int key and a label; getMeetingEngineEnum turns a key
 * that may be null into a constant, with ZOOM as the fallback.
 */
package com.leo.zoomhelper.enums;

public enum MeetingEngineEnum {

    ZOOM(1, "zoom"),
    CYDELIX(2, "全时"),
    V_HALL(3, "pelvador");

    public String value;

    public int  key;

    public String getValue() {
        return value;
    }

    public int getKey() {
        return key;
    }

    MeetingEngineEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static MeetingEngineEnum getMeetingEngineEnum(Integer meetingEngine) {
        MeetingEngineEnum mTempInstantTypeEnum;
        // This check comes first because a switch on a null Integer would throw
        // NullPointerException while unboxing.
        if(meetingEngine==null){
            return ZOOM;
        }
        // Only keys 1 and 2 are matched; any other key, such as 7, yields ZOOM.
        switch (meetingEngine) {
            case 1:
                mTempInstantTypeEnum = ZOOM;
                break;
            case 2:
                mTempInstantTypeEnum = CYDELIX;
                break;
            default:
                mTempInstantTypeEnum = ZOOM;
                break;
        }
        return mTempInstantTypeEnum;
    }
}
