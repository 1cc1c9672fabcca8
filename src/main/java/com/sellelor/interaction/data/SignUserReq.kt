package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

/**
 * 签到请求参数
 *
 * @property userInfo {@link UserInfo}
 */
data class SignUserReq(val signId: Long, val userInfo: UserInfo)
