/*
 * Callback for a meeting invitation that receives a single error message string.
 */
package com.leo.zoomhelper.callback;

public interface MeetingInvitationListener {
    public void onMeetingInvitation(String errorMsg);

}
