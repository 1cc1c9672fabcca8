package com.cydelix.tangmeeting.meeting.permission;

import android.content.Context;

/**
 * The overlay (float window) permission of one kind of ROM: whether this adapter is meant for the
 * device, whether the permission is granted, and how to ask the user for it.
 */
public interface IFloatPermissionAdapter {

    boolean isVaild();

    boolean check(Context context);

    void apply(Context context);
}
