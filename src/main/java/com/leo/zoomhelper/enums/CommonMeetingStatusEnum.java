package com.leo.zoomhelper.enums;

/**
 * @ClassName CommonMeetingStatusEnum
 */
public enum CommonMeetingStatusEnum {

    //空闲状态
    COMMON_MEETING_STATUS_IDLE,
    //连接中
    COMMON_MEETING_STATUS_CONNECTING,
    //自己在会议中
    COMMON_MEETING_STATUS_INMEETING,
    //离开会议
    COMMON_MEETING_STATUS_LEAVE,
    //会议结束
    COMMON_MEETING_STATUS_END

}
