package com.cydelix.data

/**
 * 反欺诈
 */
data class FraudResp(
    /**
     * 用户ID
     */
    val userId: Int,
    val userStatus: Int,
    val userCorpType: Int,
    /**
     * 1提示
     */
    val antiFraudTips: Int,
) {
    /**
     * 判断是否显示反欺诈提示
     * 1:提示
     */
    fun showFraudTip(): Boolean = antiFraudTips == 1
}
