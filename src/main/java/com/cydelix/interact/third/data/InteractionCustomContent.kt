package com.cydelix.interact.third.data

/**
 * RTM 主消息体中 content 字段中携带的由第三方 H5 服务器发过来的 data 字段
 */
data class InteractionCustomContent(
        //互动 Id
        val iteractid: String?,
        //由第三方生成的数据
        val data: String?,
        val destUsers: List<UserInfo>? = null
)
