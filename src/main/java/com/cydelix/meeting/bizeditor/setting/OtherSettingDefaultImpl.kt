/*
 * Fixed answers for non-template meetings: hand raising, the raised-hand list, host transfer and
 * every meeting info field are on. canEndMeeting gives null.
 */
package com.cydelix.meeting.bizeditor.setting

class OtherSettingDefaultImpl : OtherSettingInterface {
    override fun enableHandUp(): Boolean {
        return true
    }

    override fun enableHandUpList(): Boolean {
        return true
    }

    override fun getMeetingInfoSetting(): MeetingInfoSetting {
        return MeetingInfoSetting(true, true, true)
    }

    override fun enableChangeRole(): Boolean {
        return true
    }

    override fun canEndMeeting(): Boolean? {
        return null
    }

}
