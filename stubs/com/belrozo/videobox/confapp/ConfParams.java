// Stand-in for the meeting SDK's conference parameters (renamed Zoom internals, not served): how the
// conference screen names the meeting; a custom meeting id, when set, is shown instead of the number.
package com.belrozo.videobox.confapp;

public class ConfParams {

    private String customMeetingId;

    public String getCustomMeetingId() {
        return customMeetingId;
    }

    public void setCustomMeetingId(String customMeetingId) {
        this.customMeetingId = customMeetingId;
    }
}
