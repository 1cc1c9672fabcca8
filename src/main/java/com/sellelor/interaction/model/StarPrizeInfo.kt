package com.sellelor.interaction.model

/**
 *@Description  抽奖结果
 */

data class StarPrizeInfo(
    val receivers: List<UserInfo>?
)
