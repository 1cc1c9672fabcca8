/*
 * Non-template sharing is always allowed. A null free-share value defers to the meeting control
 * setting.
 */
package com.cydelix.meeting.bizeditor.setting

class ShareSettingDefaultImpl : ShareSettingInterface {

    override fun enableShare(): Boolean = true

    override fun isFreeShare(): Boolean? = null

}
