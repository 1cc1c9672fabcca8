/*
 * Shared-data pool status that can be forced active. active and inActive set the force flag
 * together with isActive, while disableForceActive clears only the flag.
 */
package com.cydelix.meeting.pool.status

import com.cydelix.meeting.pool.PoolServiceDelegate
import com.cydelix.service.ConfigService

/**
 * @desc : 共享数据视图
 */
class DataPoolStatus(poolServiceDelegate: PoolServiceDelegate) : PoolStatus(poolServiceDelegate) {

    var isForceActive = false
        private set

    /**
     * True when forced or at mode type 4; a null mode is inactive unless forced.
     */
    override fun isMeetingActive() = isForceActive || ConfigService.currentMode != null && ConfigService.currentMode?.modeType == 4

    override fun isTemplateActive() = false

    fun disableForceActive() {
        isForceActive = false
    }

    override fun active() {
        isForceActive = true
        isActive = true
    }

    override fun inActive() {
        isForceActive = false
        isActive = false
    }
}
