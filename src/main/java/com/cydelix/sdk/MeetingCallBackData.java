/*
 * Wraps an arbitrary payload with an isNotify flag that starts as true and can be cleared; both
 * fields are also public.
 */
package com.cydelix.sdk;

public class MeetingCallBackData {
    public Object data = null;
    public boolean isNotify = true;

    public MeetingCallBackData(Object data) {
        this.data = data;
    }

    public boolean getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(boolean notify) {
        this.isNotify = notify;
    }

    public Object getData() {
        return data;
    }
}
