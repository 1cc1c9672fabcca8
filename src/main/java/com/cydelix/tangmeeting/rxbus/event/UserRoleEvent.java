/*
 * Carries an allowChat flag fixed at construction and read through isAllowChat.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class UserRoleEvent {
    public boolean allowChat;

    public UserRoleEvent(boolean allowChat) {
        this.allowChat = allowChat;
    }

    public boolean isAllowChat() {
        return allowChat;
    }
}
