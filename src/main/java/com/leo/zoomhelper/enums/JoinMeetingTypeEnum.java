/*
 * Lists the ways of joining a meeting, each with an int key and a label; getJoinMeetingParam turns
 * an int into one of these constants.
 */
package com.leo.zoomhelper.enums;

/**
 * <p>
 *  小贝壳加入会议类型
 * </p>
 */
public enum JoinMeetingTypeEnum {

    NONE(0, "小贝壳会议"),
    SIP(1, "SIP会议"),
    H323(2, "H323会议");

    public String value;

    public int  key;

    public String getValue() {
        return value;
    }

    public int getKey() {
        return key;
    }

    JoinMeetingTypeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The number 0, 1 or 2 selects NONE, SIP or H323, which matches their keys; any other number,
     * such as 5 or -1, falls back to NONE.
     */
    public static JoinMeetingTypeEnum getJoinMeetingParam(int peopleNumber) {
        JoinMeetingTypeEnum mInstantTypeEnum;
        switch (peopleNumber) {
            case 0:
                mInstantTypeEnum = NONE;
                break;
            case 1:
                mInstantTypeEnum = SIP;
                break;
            case 2:
                mInstantTypeEnum = H323;
                break;
            default:
                mInstantTypeEnum = NONE;
                break;
        }
        return mInstantTypeEnum;
    }
}
