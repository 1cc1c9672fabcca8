package com.cydelix.sdk.manager;

import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;

/** Switches the meeting's live statistics report on and off. */
public class DataStatisticManager implements IManager {
    private IMeeting meeting;

    DataStatisticManager(IMeeting meeting) {
        if (!resetMeeting(null, meeting)) throw new RuntimeException(getClass().getName());
    }

    @Override
    public boolean isMeetingGroupRelated() {
        return false;
    }

    @Override
    public boolean isMeetingRelated() {
        return true;
    }

    @Override
    public boolean resetMeeting(IMeetingGroup meetingGroup, IMeeting meeting) {
        this.meeting = meeting;
        return meeting != null;
    }

    @Override
    public boolean releaseOnQuit() {
        return true;
    }

    public void openPropertyReport(boolean open) {
        meeting.DataStatisticPropertyOpen(open);
    }
}
