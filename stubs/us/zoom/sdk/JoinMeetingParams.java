// Stand-in for the Zoom meeting SDK (us.zoom.sdk): what a join names.
package us.zoom.sdk;

public class JoinMeetingParams {
    public String meetingNo;
    public String password;
    public String displayName;
    /** Join with the microphone muted. */
    public boolean noAudio;
    public boolean noVideo;
}
