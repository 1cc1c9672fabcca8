// Stand-in for the Zoom meeting SDK (us.zoom.sdk): the error codes of a start or join.
package us.zoom.sdk;

public interface MeetingError {
    int MEETING_ERROR_SUCCESS = 0;
    int MEETING_ERROR_INCORRECT_MEETING_NUMBER = 1;
    int MEETING_ERROR_MEETING_NOT_EXIST = 9;
    int MEETING_ERROR_INVALID_ARGUMENTS = 99;
    int MEETING_ERROR_PASSWORD_WRONG = 1009;
    int MEETING_ERROR_ALREADY_IN_MEETING = 1010;
}
