/*
 * Wraps a phone number string, set by the constructor and returned as given.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class LoginPhoneEvent {

    public String phone;

    public LoginPhoneEvent(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
