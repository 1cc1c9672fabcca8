/*
 * Abstract hand-raise contract. Attendees raise or cancel a hand; callers allow, stop or invite
 * speakers and read the pending HandUpData list.
 */
package com.cydelix.service.base

import com.cydelix.meeting.handup.HandUpData
import com.cydelix.service.bean.GNetUser

abstract class IHandUpService : BaseService() {
    //同意用户上台
    abstract fun allowSpeak(user: GNetUser)
    /**
     * These overloads let a request be handled either from a meeting user or from a hand-up list
     * entry.
     */
    abstract fun allowSpeak(data: HandUpData)

    //停止用户上台
    abstract fun stopSpeak(user: GNetUser)
    abstract fun stopSpeak(data: HandUpData)

    //停止所有人上台
    abstract fun stopAllSpeak()

    //邀请用户上台
    abstract fun inviteSpeak(user: GNetUser)

    //用户是否申请过上台
    abstract fun isHandUp(): Boolean

    //申请上台
    abstract fun handUp(msg: String)

    //取消举手
    abstract fun cancelHandsUp()

    //是否在上台
    abstract fun isSpeaking(): Boolean
    abstract fun getHandUpList(): MutableList<HandUpData>
}
