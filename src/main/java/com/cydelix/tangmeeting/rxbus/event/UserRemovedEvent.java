/*
 * Carries the numeric id of one user, set at construction.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class UserRemovedEvent {
    public long userId;

    public UserRemovedEvent(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
