package com.sellelor.interaction.model

/**
 * 互动配置信息
 *
 */
data class InteractionConfig(
    /**
     * 互动牌
     */
    var interactiveCard: Boolean = false,
    /**
     * 红包
     */
    var redEnvelope: Boolean = false,
    /**
     * 签到
     */
    var signIn: Boolean = false,
    /**
     * 抽奖
     */
    var lottery: Boolean = false,
)
