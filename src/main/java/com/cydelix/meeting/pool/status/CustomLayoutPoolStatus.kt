/*
 * With sync on, both checks depend only on the synced layout type being 0. Otherwise the meeting
 * needs mode type 7, and the template also needs default layout type 0.
 */
package com.cydelix.meeting.pool.status

import com.cydelix.meeting.pool.PoolServiceDelegate
import com.cydelix.service.ConfigService

/**
 * @desc : 自定义视图
 */
class CustomLayoutPoolStatus(poolServiceDelegate: PoolServiceDelegate?) : PoolStatus(poolServiceDelegate) {

    override fun isMeetingActive(): Boolean {
        return if (ConfigService.isSyncOn) {
            ConfigService.syncLayoutType == 0
        } else ConfigService.currentMode?.modeType == 7
    }

    override fun isTemplateActive(): Boolean {
        return if (ConfigService.isSyncOn) {
            ConfigService.syncLayoutType == 0
        } else bizService.defaultLayout?.type == 0 && ConfigService.currentMode?.modeType == 7
    }

}
