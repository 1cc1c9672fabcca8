/*
 * Answers the remaining options from the template meeting's config. The hand-raise values are read
 * again from BizService on every call and fall back to true when that config is missing. The
 * meeting info and role options read the misc config without a null check. canEndMeeting passes
 * the extra config's value through, so null keeps ending the meeting with the host or
 * administrator.
 */
package com.cydelix.meeting.bizeditor.setting

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.MeetingInfoViewField

class OtherSettingTemplateImpl : OtherSettingInterface {
    override fun enableHandUp(): Boolean {
        // A missing hands-up config or flag falls back to true, the same as the default.
        val canHandsUp = BizService.handsUpConfig?.allowHandFun ?: true
        LogUtil.i(EditorSettingService.TAG, "enableHandUp $canHandsUp")
        return canHandsUp
    }

    override fun enableHandUpList(): Boolean {
        val allowViewHandsUp = BizService.handsUpConfig?.allowViewHandsUp ?: true
        LogUtil.i(EditorSettingService.TAG, "enableHandUpList $allowViewHandsUp")
        return allowViewHandsUp
    }

    override fun getMeetingInfoSetting(): MeetingInfoSetting {
        // Title and time are shown only if their field appears in meetingViewFields. The room
        // number flag is always false here.
        return MeetingInfoSetting(
            showTitle = BizService.miscConfig.meetingViewFields.contains(MeetingInfoViewField.TITLE),
            showTime = BizService.miscConfig.meetingViewFields.contains(MeetingInfoViewField.TIME),
            showOther = false
        )
    }

    override fun enableChangeRole(): Boolean {
        val allow = BizService.miscConfig.canChangeRole
        LogUtil.i(EditorSettingService.TAG, "enableChangeRole $allow")
        return allow
    }

    override fun canEndMeeting(): Boolean? {
        // Null config gives null, leaving ending the meeting to the host or administrator.
        return BizService.extraConfig?.canEndMeeting
    }

}
