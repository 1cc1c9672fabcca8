/*
 * Default pool status; its template side is active at default layout type 1.
 */
package com.cydelix.meeting.pool.status

import com.cydelix.meeting.pool.PoolServiceDelegate
import com.cydelix.service.ConfigService

/**
 * @desc : 默认视图
 */
class DefaultPoolStatus(poolServiceDelegate: PoolServiceDelegate?) : PoolStatus(poolServiceDelegate) {

    /**
     * Active when there is no mode, at type 0, or at type -1 in video meeting mode; the !! runs
     * only after the null case.
     */
    override fun isMeetingActive()=  ConfigService.currentMode == null ||
                                     (ConfigService.currentMode?.modeType == 0 ||
                                      ConfigService.currentMode!!.modeType == -1 && ConfigService.isVideoMeetingMode())

    override fun isTemplateActive() = bizService.defaultLayout?.type == 1

}
