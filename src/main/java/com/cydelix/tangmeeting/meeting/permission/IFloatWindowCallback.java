package com.cydelix.tangmeeting.meeting.permission;

import android.content.Context;

/**
 * Told when a float window could be shown and when the user taps it.
 */
public interface IFloatWindowCallback {

    void success();

    void viewClick(Context context);
}
