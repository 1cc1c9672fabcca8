package com.cydelix.tangmeeting.rxbus.event;

/**
 * Posted when a chosen invitee was removed.
 */
public class DelInvitationEvent {
}
