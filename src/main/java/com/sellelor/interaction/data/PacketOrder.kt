/*
 * Holds one claim record: the amount received, the receiver's identity from several sources, and
 * the send and receive type and time. Only qrCodeUrl may be null.
 */
package com.sellelor.interaction.data

/**
 * Equality and hashCode cover every field, so two records with the same childOrderNo but different
 * times are unequal.
 */
data class PacketOrder(
        val childOrderNo : String, //订单号
        val amount : Long, //领取金额
        val receiverSourceType: Int, //领取人来源类型
        val receiverOpenId: String, //领取人微信openId
        val receiverNickName: String,  //领取人微信昵称
        val receiverTempId: String, //领取人临时id
        val receiverUmsId: Long, //领取人系统用户id
        val receiverName: String, //领取人姓名
        val receiverMobile: String, //领取人手机号
        val receiverEmail: String, //领取人邮箱
        val receiveType: Int,
        val receiveTime: String, //领取时间
        val sendType: Int, //发放方式
        val sendTime: String, //发放时间
        val qrCodeUrl : String?, //二维码URL

)
