/*
 * Wraps the name passed to the constructor, stores it as selfName and returns it unchanged.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class UserNameChangeEvent {
    public String selfName;

    public UserNameChangeEvent(String name) {
        this.selfName = name;
    }

    public String getSelfName() {
        return selfName;
    }
}
