package com.cydelix.tangmeeting.rxbus.event;

/**
 * Posted when an invitation record was removed.
 */
public class DelInvitationRecordEvent {
}
