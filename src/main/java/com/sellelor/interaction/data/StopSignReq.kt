package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

/**
 * 结束签到请求参数
 */
data class StopSignReq(val signId: Long = 0, val userInfo: UserInfo)
