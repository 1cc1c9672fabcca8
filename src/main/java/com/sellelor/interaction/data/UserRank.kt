/*
 * Holds a rank list and a nullable rank that defaults to zero.
 */
package com.sellelor.interaction.data

data class UserRank(val rank: Int? = 0, val rankList: List<RankInfo>)
