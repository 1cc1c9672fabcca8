/*
 * Describes a red packet as a Serializable IInteractionData. The first group of fields is filled
 * when a packet is created: order, conference, amount, count, greeting, creator and child orders.
 * The second group holds its state: opened, fully claimed, failed, child order, QR link and
 * received amount. Every field has a default, so a packet can be built from partial data. Only
 * isOpen, isReceived and isFail are var and can change after construction, and isFail starts true.
 */
package com.sellelor.interaction.model

import java.io.Serializable

/**
 * 红包实体信息
 * @param orderNo  订单号
 * @param customerCode 企业码
 * @param confId 会议ID
 * @param compereUmsId 主持人的ums帐号id
 * @param sourceType 订单来源
 * @param redPacketType 红包类型
 * @param totalAmount 红包总金额
 * @param totalNum 红包总个数
 * @param wishing 祝福语
 * @param creatorTempId 红包创建者的tempId
 * @param creatorUmsId 红包创建者的umsId
 * @param creatorName 创建者的昵称
 * @param isOpen 是否已拆
 * @param isReceived 红包是否已经领完
 */
data class RedPacket(
    //region ForCreate
    val orderNo: String = "",
    val customerCode: String = "",
    val confId: String = "",
    val confName: String = "",
    val compereUmsId: Long = 0,
    val sourceType: Int = 0,
    val redPacketType: Int = -1,
    val totalAmount: Long = 0,
    val totalNum: Int = 0,
    val wishing: String = "",
    val creatorTempId: String = "",
    val creatorUmsId: Long = 0,
    val creatorName: String = "",
    val childOrders: MutableList<String> = mutableListOf(),//红包子订单列表
    //endregion
    //region Other
    var isOpen: Boolean = false,//是否已拆
    var isReceived: Boolean = false,//红包是否已经领完
    var isFail: Boolean = true,//红包是否已经失效或过期
    val childOrder: String? = "",//子订单号
    val qrLink: String? = "",//二维码的url
    val receivedAmount: Long = 0//已领取的红包金额
    //endregion
) : Serializable, IInteractionData {
    /**
     * Prints only the creation fields, skipping creatorTempId and every state field such as
     * isOpen, qrLink and receivedAmount.
     */
    override fun toString(): String {
        return "RedPacket(orderNo='$orderNo', customerCode='$customerCode', confId='$confId', confName='$confName', compereUmsId=$compereUmsId, sourceType=$sourceType, redPacketType=$redPacketType, totalAmount=$totalAmount, totalNum=$totalNum, wishing='$wishing', creatorUmsId=$creatorUmsId, creatorName='$creatorName', childOrders=$childOrders)"
    }
}
