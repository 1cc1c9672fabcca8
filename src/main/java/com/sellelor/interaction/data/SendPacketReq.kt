package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

/**
 * 发送红包指令请求参数
 *
 * @property tempConfId string 临时会议ID
 * @property conferenceId string 会议id
 * @property customerCode string 客户编码
 * @property confName string 会议名称
 * @property hostId long 会议主持人的用户id
 * @property sourceType int 发起的角色（红包来源标识：1、主持人，2、与会人）
 * @property redPacketType int 红包类型（0、普通红包，1、专属红包）
 * @property totalAmount long 金额；整数（单位：分）
 * @property totalNum int 数量；整数
 * @property wishing string 祝福语
 * @property creator {@link UserInfo}发布人信息
 * @property receiver {@link UserInfo}专属对象（专属红包对象，可以为空）
 * @property receiverSourceType 专属对象的角色（专属对象角色（默认0、与会者，1、主持人））
 */
data class SendPacketReq(
    val tempConfId: String,
    val conferenceId: String,
    val customerCode: String,
    val confName: String,
    val hostId: Long,
    val sourceType: Int,
    val redPacketType: Int,
    val totalAmount: Long,
    val totalNum: Int,
    val wishing: String,
    val creator: UserInfo,
    val receiver: UserInfo?,
    val receiverSourceType: Int
)
