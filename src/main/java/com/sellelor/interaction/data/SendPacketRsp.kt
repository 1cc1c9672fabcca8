package com.sellelor.interaction.data

/**
 * 发送红包响应参数
 *
 * @property orderNo string 表示订单id
 * @property customerCode string 客户编码
 * @property confId string 会议号（定会号，如：6002）
 * @property tempConfId string 临时会议号（会议平台生成的uuid）
 * @property confName string 会议主题
 * @property compereUmsId long 会议主持人Uid
 * @property sourceType int 红包来源标识：1、主持人，2、与会人
 * @property redPacketType int 红包类型(0、普通红包，1、专属红包)
 * @property totalAmount long 总金额；整数（单位：分）
 * @property totalNum int 总数量；整数
 * @property wishing string 祝福语
 * @property creatorUmsId long 创建者ID
 * @property creatorName string 创建者名称
 * @property createTime string 创建时间
 * @property childOrders list[{ childOrderNo, orderNo, amount, uid, createTime, updateTime }]子订单列表
 * @property creatorTempId string 创建者接入编号
 */
data class SendPacketRsp(
    val orderNo: String,
    val customerCode: String,
    val confId: String,
    val tempConfId: String,
    val confName: String,
    val compereUmsId: Long,
    val sourceType: Int,
    val redPacketType: Int,
    val totalAmount: Long,
    val totalNum: Int,
    val wishing: String,
    val creatorUmsId: Long,
    val creatorName: String,
    val createTime: String,
    val childOrders: List<PacketOrder>,
    val creatorTempId: String
)
