/*
 * Stand-in for the native side of TangService (library "meetingsdk"): the engine's meeting log
 * directory, which setMeetingLogPath hands it. A Robolectric shadow that keeps the path.
 */
package com.cydelix.sdk.manager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = TangService.class, isInAndroidSdk = false)
public class ShadowTangService {
    static String meetingLogPath;

    @Implementation
    protected void setMeetingLogPath(String logPath) {
        meetingLogPath = logPath;
    }

    /** Where the engine writes its meeting logs. */
    public static String getMeetingLogPath() {
        return meetingLogPath;
    }
}
