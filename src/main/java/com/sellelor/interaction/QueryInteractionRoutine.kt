/*
 * Reloads the questionnaire screen, then, for participants who are not the host and have both
 * conference and user info, queries finished interactions and then the active one.
 */
package com.sellelor.interaction

import com.sellelor.interaction.data.CurrentInteractionReq
import com.sellelor.interaction.ui.QuestionnaireActivity

/**
 * 查询启动的互动的流程
 */
suspend fun queryInteractionRoutine() {
    QuestionnaireActivity.reload()
    // 主持人不查询进行中的互动
    if (RealInteraction.callback?.isHost() == true) {
        return
    }
    // Both values are dereferenced with !! below, so if either is missing the routine ends before
    // any query.
    if (RealInteraction.confInfo == null || RealInteraction.userInfo == null) {
        return
    }
    val req = CurrentInteractionReq(
        RealInteraction.confInfo!!.tempConfId,
        RealInteraction.confInfo!!.conferenceId,
        RealInteraction.userInfo!!
    )
    RealInteraction.queryFinishedInteraction()
    RealInteraction.queryActiveInteraction(req)
}
