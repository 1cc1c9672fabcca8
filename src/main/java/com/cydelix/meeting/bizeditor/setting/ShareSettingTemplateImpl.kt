/*
 * Answers the sharing options from the template share config, read again on every call and logged.
 * A missing config allows sharing and reports no free sharing.
 */
package com.cydelix.meeting.bizeditor.setting

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ShareOption

class ShareSettingTemplateImpl : ShareSettingInterface {

    override fun enableShare(): Boolean {
        val canShare = BizService.shareConfig?.canShare ?: true
        LogUtil.i(EditorSettingService.TAG, "enableShare ${canShare}")
        return canShare
    }

    override fun isFreeShare(): Boolean? {
        // This is true only for ANYTIME; a null config gives false rather than null.
        val free = BizService.shareConfig?.shareOption == ShareOption.ANYTIME
        LogUtil.i(EditorSettingService.TAG, "isFreeShare ${free}")
        return free
    }

}
