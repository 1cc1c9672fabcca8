/*
 * Request payload pairing a survey id with a non-null UserInfo.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class RankUserReq(val surveyId: Long, val userInfo: UserInfo)
