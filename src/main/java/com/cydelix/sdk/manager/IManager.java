package com.cydelix.sdk.manager;

import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;

/** A feature manager MeetingGroupManager keeps: bound to the group, or rebuilt for each meeting. */
public interface IManager {
    boolean isMeetingGroupRelated();

    boolean isMeetingRelated();

    boolean resetMeeting(IMeetingGroup meetingGroup, IMeeting meeting);

    boolean releaseOnQuit();
}
