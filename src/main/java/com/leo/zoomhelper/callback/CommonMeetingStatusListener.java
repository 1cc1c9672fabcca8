/*
 * Callback through which a CommonMeetingStatusEnum meeting status is delivered to the implementer.
 */
package com.leo.zoomhelper.callback;

import com.leo.zoomhelper.enums.CommonMeetingStatusEnum;

public interface CommonMeetingStatusListener {
    void meetingStatusCallback(CommonMeetingStatusEnum commonMeetingStatusEnum);
}
