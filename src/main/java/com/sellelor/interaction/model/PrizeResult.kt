/*
 * Holds a finished draw's id, title and winners as IInteractionData.
 */
package com.sellelor.interaction.model

/**
 * 抽奖结果
 */
data class PrizeResult(
    val prizeId: String = "",
    val prizeTitle: String = "",
    val winners: List<WinnerUserInfo>
) : IInteractionData {
    /**
     * Unlike PrizeInfo's, this text includes the winners.
     */
    override fun toString(): String {
        return "PrizeResult(prizeId='$prizeId', prizeTitle='$prizeTitle', winners=$winners)"
    }
}
