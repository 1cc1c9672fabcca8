/*
 * Value object describing one queued alert: either a dialog shown for a given time or a toast
 * message with a fixed 3500 ms duration. The type field tells a reader which of the other fields
 * apply.
 */
package com.cydelix.tangmeeting.dialog;

import android.app.Dialog;
import android.text.TextUtils;

public class AlertAction {
    public long delay;     // 显示多久
    public Dialog dialog;  // 需要显示的dialog对象

    public static final int TYPE_DIALOG = 0;    // dialog对象
    public static final int TYPE_TOAST = 1;     // toast消息
    public int type;
    public String message; // toast要显示的消息对象

    public AlertAction(long delay, Dialog dialog) {
        // 显示Dialog
        this.delay = delay;
        this.dialog = dialog;
        this.type = TYPE_DIALOG;
    }

    public AlertAction(String toast) {
        // 显示Toast
        this.type = TYPE_TOAST;
        this.message = toast;
        // Toast actions always carry 3500 ms, so under a queue that treats a positive delay as
        // timed they end on a timer, not on a dismissal.
        this.delay = 3500;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only type and message; dialog actions leave message null, so any two dialog
        // actions are equal whatever their dialog or delay.
        return obj instanceof AlertAction && this.getType() == ((AlertAction) obj).getType() &&
                TextUtils.equals(this.getMessage(), ((AlertAction) obj).getMessage());
    }
}
