/*
 * Wraps one email string, taken by the constructor and returned exactly as given.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class ChangeEmailEvent {

    public String inVailEmail;

    public ChangeEmailEvent(String email) {
        this.inVailEmail = email;
    }

    public String getInVailEmail() {
        return inVailEmail;
    }
}
