package com.cydelix.tangmeeting.rxbus.event;

/**
 * Posted when the meeting screen is minimized to the float window.
 */
public class MinizedEvent {
}
