/*
 * Speaker pool status: active in the meeting at mode type 1 and in the template at default layout type 2.
 */
package com.cydelix.meeting.pool.status

import com.cydelix.meeting.pool.PoolServiceDelegate
import com.cydelix.service.ConfigService

class SpeakerPoolStatus(poolServiceDelegate: PoolServiceDelegate?) : PoolStatus(poolServiceDelegate) {

    override fun isMeetingActive() = ConfigService.currentMode?.modeType == 1

    override fun isTemplateActive() = bizService.defaultLayout?.type == 2
}
