/*
 * Passes subtitle and translation calls straight to the meeting's speech-to-text service and
 * returns its results.
 */
package com.cydelix.sdk.manager;

import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IQSSttService;
import com.tang.meetingsdk.utils.TangLogUtil;

/**
 * The constructor calls resetMeeting and throws unless it gets a non-null service, so methods call
 * sttService without a null check.
 */
public class SttManager implements IManager {
    private IQSSttService sttService;

    SttManager(IMeeting meeting) {
        if (!resetMeeting(null, meeting))
            throw new RuntimeException(getClass().getName());
    }

    @Override
    public boolean resetMeeting(IMeetingGroup meetingGroup, IMeeting meeting) {
        // The assignment happens inside the condition, so a meeting with no STT service sets
        // sttService to null; a null meeting leaves it unchanged.
        return meeting != null && (sttService = meeting.GetSttService()) != null;
    }

    @Override
    public boolean releaseOnQuit() {
        // Logs each time it is asked whether to release on quit, and the answer is always true.
        TangLogUtil.d("SttManager releaseOnQuit", true);
        return true;
    }

    public boolean updateSourceLang(String lang) {
        return sttService.UpdateSourceLang(lang);
    }

    public boolean startSubtitle(boolean isShowResultToUI) {
        return sttService.StartSubtitle(isShowResultToUI);
    }

    public boolean stopSubtitle() {
        return sttService.StopSubtitle();
    }

    public boolean startTranslate(String lang) {
        return sttService.StartTranslate(lang);
    }

    public boolean stopTranslate() {
        return sttService.StopTranslate();
    }

    @Override
    public boolean isMeetingGroupRelated() {
        return false;
    }

    @Override
    public boolean isMeetingRelated() {
        return true;
    }
}
