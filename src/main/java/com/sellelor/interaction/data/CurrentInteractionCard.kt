package com.sellelor.interaction.data

import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.SignInfo
import com.sellelor.interaction.model.SurveyInfo

//所有进行中的互动
data class CurrentInteractionCard(
    //问卷调查
    val survey: List<SurveyInfo>?,
    //投票
    val vote: List<SurveyInfo>?,
    //签到
    val sign: List<SignInfo>?,
    //抽奖
    val prize: List<PrizeInfo>?,
)
