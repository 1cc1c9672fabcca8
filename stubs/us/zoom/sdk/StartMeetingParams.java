// Stand-in for the Zoom meeting SDK (us.zoom.sdk): what a host's start names.
package us.zoom.sdk;

public class StartMeetingParams {
    public String meetingNo;
    public String password;
    public String displayName;
    public String topic;
    /** Join with the microphone muted. */
    public boolean noAudio;
    public boolean noVideo;
}
