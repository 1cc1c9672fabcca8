/*
 * Abstract source of the user-info conversion and the desktop, meeting and whiteboard services
 * that record-layout senders need; each service may be null.
 */
package com.cydelix.meeting.record.layout

import com.cydelix.service.DesktopService
import com.cydelix.service.MeetingService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.HostPoolMessage

abstract class ContextHelper {

    abstract fun getUserInfo(user: GNetUser): HostPoolMessage.UserInfo

    abstract val desktopService: DesktopService?
    abstract val meetingService: MeetingService?
    abstract val whiteboardService: WhiteboardService?
}
