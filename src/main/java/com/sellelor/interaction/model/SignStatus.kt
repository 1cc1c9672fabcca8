package com.sellelor.interaction.model

/**
 *@Description  签到状态
 */
data class SignStatus(
    val status:Int
)
