/*
 * Holds a dialogDismiss flag; it stays false when the no-argument constructor is used, and the
 * setter can change it later.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class BigConfEvent {
    public boolean dialogDismiss = false;

    public BigConfEvent() {

    }

    public BigConfEvent(boolean dialogDismiss) {
        this.dialogDismiss = dialogDismiss;
    }

    public void setDialogDismiss(boolean dialogDismiss) {
        this.dialogDismiss = dialogDismiss;
    }

    public boolean isDialogDismiss() {
        return this.dialogDismiss;
    }
}
