/*
 * Pairs an int button state with a long user id. The constructor takes the state first and the id
 * second, and either value can be replaced later through its setter.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class VideoBtnCtrlEvent {
    public static final int TAG_RIGHT = 2;

    public int btnState;
    public long userId;

    public VideoBtnCtrlEvent(int btnState, long userId) {
        this.btnState = btnState;
        this.userId = userId;
    }

    public int getBtnState() {
        return btnState;
    }

    public void setBtnState(int btnState) {
        this.btnState = btnState;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
