/*
 * Holds one prize draw as IInteractionData; only tempConfId and winners lack defaults, so every
 * construction must supply them.
 */
package com.sellelor.interaction.model

/**
 * 抽奖信息
 */
data class PrizeInfo(
    val prizeId: String = "",
    val prizeTitle: String = "",
    val prizeNumber: Int = 0,
    val prizeState: Int = 0,
    val tempConfId: String,
    val deadline: Int = 0,
    val creator: UserInfo? = null,
    val winners: List<WinnerUserInfo>
) : IInteractionData {
    /**
     * Leaves state, tempConfId, creator and winners out of the text.
     */
    override fun toString(): String {
        return "PrizeInfo(prizeId='$prizeId', prizeTitle='$prizeTitle', prizeNumber=$prizeNumber, deadline=$deadline)"
    }
}
