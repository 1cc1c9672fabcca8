/*
 * Wraps one unSet flag, set at construction and read back through getUnset.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class SetPwdEvent {

    public boolean unSet;

    public SetPwdEvent(boolean unSet) {
        this.unSet = unSet;
    }

    public boolean getUnset() {
        return unSet;
    }
}
