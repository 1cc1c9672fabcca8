package com.sellelor.interaction.data

import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.SignInfo
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.model.ThirdInteraction

//获取参会者活动状态
data class ActiveStatusCard(
    val survey: List<ActiveStatus<SurveyInfo>>?,
    val vote: List<ActiveStatus<SurveyInfo>>?,
    val sign: List<ActiveStatus<SignInfo>>?,
    val prize: List<ActiveStatus<PrizeInfo>>?,
    val question: List<ActiveStatus<SurveyInfo>>?,
    val exam: List<ActiveStatus<SurveyInfo>>?,
    val third: List<ActiveStatus<ThirdInteraction>>?,
)
