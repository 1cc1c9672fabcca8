package com.cydelix.tangmeeting.meeting.permission;

import android.content.Context;

/**
 * Empty IFloatWindowCallback, so callers override only what they need.
 */
public class FloatWindowCallBackAdatper implements IFloatWindowCallback {

    @Override
    public void success() {
    }

    @Override
    public void viewClick(Context context) {
    }
}
