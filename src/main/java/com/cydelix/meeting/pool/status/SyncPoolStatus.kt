/*
 * Synced pool is active in meeting only at mode type 5, and a null mode counts as inactive; its
 * template check is always false.
 */
package com.cydelix.meeting.pool.status

import com.cydelix.meeting.pool.PoolServiceDelegate
import com.cydelix.service.ConfigService

/**
 * @desc : 同步视图
 */
class SyncPoolStatus(poolServiceDelegate: PoolServiceDelegate?) : PoolStatus(poolServiceDelegate) {

    override fun isMeetingActive() = ConfigService.currentMode != null && ConfigService.currentMode?.modeType == 5

    override fun isTemplateActive() = false

}
