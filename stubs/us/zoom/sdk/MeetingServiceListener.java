// Stand-in for the Zoom meeting SDK (us.zoom.sdk): told of each change of the meeting's state.
package us.zoom.sdk;

public interface MeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
