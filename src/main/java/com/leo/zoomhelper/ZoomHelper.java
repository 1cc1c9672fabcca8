package com.leo.zoomhelper;

/**
 * The Zoom engine's side of the app: the account signed in to it and the meeting it was handed.
 * The Zoom SDK itself is not in the build yet, so this keeps the state the app reads back.
 */
public class ZoomHelper {

    private static ZoomHelper zoomHelper;

    private String loginToken;
    private String meetingNo;

    public static synchronized ZoomHelper instance() {
        if (zoomHelper == null) {
            zoomHelper = new ZoomHelper();
        }
        return zoomHelper;
    }

    /**
     * Signs in with the app's login token; an empty token can't sign in.
     */
    public boolean login(String token) {
        if (token == null || token.isEmpty()) {
            return false;
        }
        loginToken = token;
        return true;
    }

    public boolean isLoggedIn() {
        return loginToken != null;
    }

    public boolean logout() {
        loginToken = null;
        meetingNo = null;
        return true;
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }
}
