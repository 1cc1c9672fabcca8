/*
 * Pairs a survey ID with the requesting user's info.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class StopSurveyReq(
        val surveyId: Long,
        val userInfo: UserInfo
)
