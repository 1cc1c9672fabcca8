package com.leo.zoomhelper;

/**
 * A meeting the user starts as its host.
 */
public class StartMeetingParam extends MeetingParam {
}
