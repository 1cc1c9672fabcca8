package com.sellelor.interaction.data

/**
 * 结束签到请求参数
 */
data class StopSignBody(val signId: Long = 0)
