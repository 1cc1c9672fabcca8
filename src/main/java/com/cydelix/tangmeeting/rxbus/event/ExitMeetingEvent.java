package com.cydelix.tangmeeting.rxbus.event;

/**
 * Asks the meeting screen to leave the meeting.
 */
public class ExitMeetingEvent {
}
