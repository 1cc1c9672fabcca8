package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

/* 取消参会者中奖 */
data class CancelPrizeReq(
    val prizeId: Long = 0L,
    val userInfo: UserInfo
)
