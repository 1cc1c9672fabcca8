/*
 * Wraps an icon string given at construction and returned by getIcon.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class UserIconChangeEvent {
    public String icon;

    public UserIconChangeEvent(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
