package com.sellelor.interaction.data

/** A red packet order with the child orders (who took how much) the server holds for it. */
data class PacketDetailRsp(
    val orderNo: String = "",
    val redPacketType: Int = 0,
    val totalAmount: Long = 0,
    val totalNum: Int = 0,
    val wishing: String = "",
    val creatorTempId: String = "",
    val creatorName: String = "",
    val childOrders: List<PacketOrder> = emptyList()
)
