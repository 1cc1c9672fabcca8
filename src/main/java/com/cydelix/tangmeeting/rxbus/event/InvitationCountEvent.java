package com.cydelix.tangmeeting.rxbus.event;

/**
 * Posted when the number of invited people has changed.
 */
public class InvitationCountEvent {
}
