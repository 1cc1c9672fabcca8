package com.sellelor.interaction.model

/**
 * 红包订单
 */
data class RedPacketOrder(
    val orderNo: String = "",
    val childOrderNo: String = "",
    val amount: Long = 0L,
    val sendSeq: Long = 0L
)
