/*
 * Holds the result of grabbing a red packet: the order, its meeting, creator, total amount and
 * count, wishing text and child orders.
 */
package com.sellelor.interaction.data

/**
 * Every field defaults to an empty string, zero or an empty list, so an instance can be built from
 * any subset of named arguments.
 */
data class GrabPacketRsp(
        //红包订单号
        val orderNo: String = "",
        //企业id
        val customerCode: String = "",
        //会议id
        val confId: String = "",
        val tempConfId: String = "",
        val confName: String = "",
        val compereUmsId: Long = 0,
        //红包来源类型
        val sourceType: Int = 0,
        //红包类型
        val redPacketType: Int = 0,
        //红包总金额
        val totalAmount: Long = 0,
        //红包总个数
        val totalNum: Int = 0,
        //祝福语
        val wishing: String = "",
        //红包创建者id
        val creatorUmsId: Long = 0,
        val creatorName: String = "",
        //红包创建时间
        val createTime: String = "",
        //子订单列表
        val childOrders: List<PacketOrder> = emptyList(),
        val creatorTempId: String = ""
)
