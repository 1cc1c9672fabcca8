package com.sellelor.sdk.conf.data

/**
 * 会议列表响应数据
 */
data class ConfListResp(
    val icalendar: String,
    val pagecount:String
)
