package com.sellelor.interaction.model

/**
 * Description:AnswerInfo
 *
 */
data class AnswerInfo(val surveyId: Long, val userInfo: UserInfo, val answerList: List<Answer>)
