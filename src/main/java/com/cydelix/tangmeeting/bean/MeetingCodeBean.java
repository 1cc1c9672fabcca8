package com.cydelix.tangmeeting.bean;

/**
 * The meeting codes carried by UpdateMeetingEvent.
 */
public class MeetingCodeBean {
}
