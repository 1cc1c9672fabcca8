package com.sellelor.interaction.model

/** One winner of a prize draw. */
data class WinnerUserInfo(val user: UserInfo)
