/*
 * Overall pool is active in meeting at mode type 3 and in template at layout type 6; a null mode
 * short-circuits before the !!.
 */
package com.cydelix.meeting.pool.status

import com.cydelix.meeting.pool.PoolServiceDelegate
import com.cydelix.service.ConfigService

class OverallViewPoolStatus(poolServiceDelegate: PoolServiceDelegate) : PoolStatus(poolServiceDelegate) {

    override fun isMeetingActive() = ConfigService.currentMode != null && ConfigService.currentMode!!.modeType == 3

    override fun isTemplateActive() = bizService.defaultLayout?.type == 6

}
