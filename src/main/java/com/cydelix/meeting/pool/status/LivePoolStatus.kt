/*
 * Live pool is active in meeting at mode type 6 and in template at default layout type 8.
 */
package com.cydelix.meeting.pool.status

import com.cydelix.meeting.pool.PoolServiceDelegate
import com.cydelix.service.ConfigService

class LivePoolStatus(poolServiceDelegate: PoolServiceDelegate?) : PoolStatus(poolServiceDelegate) {

    override fun isMeetingActive() = ConfigService.currentMode?.modeType == 6

    override fun isTemplateActive() = bizService.defaultLayout?.type == 8

}
