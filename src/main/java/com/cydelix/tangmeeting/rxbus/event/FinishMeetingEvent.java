package com.cydelix.tangmeeting.rxbus.event;

/**
 * Asks every meeting screen to close once the meeting is over.
 */
public class FinishMeetingEvent {
}
