package com.cydelix.tangmeeting.rxbus.event;

/**
 * Posted when the trial-account tip in the chat page is closed.
 */
public class AccountApplyTipCloseEvent {
}
