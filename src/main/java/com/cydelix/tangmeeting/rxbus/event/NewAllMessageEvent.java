package com.cydelix.tangmeeting.rxbus.event;

/**
 * Sticky event telling whether there are unread messages in the all-members chat.
 */
public class NewAllMessageEvent {
    private boolean hasMessage;

    public NewAllMessageEvent(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }
}
