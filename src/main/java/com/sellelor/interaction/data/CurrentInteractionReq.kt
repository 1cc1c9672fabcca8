package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

/*获取当前进行中互动 */
data class CurrentInteractionReq(
    val tempConfId: String,
    val conferenceId: String,
    val userInfo: UserInfo
)
