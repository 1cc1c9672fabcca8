package com.cydelix.data

/**
 * 获取自定义布局请求
 * customerCode 自定义布局标识
 * type 自定义布局类型
 * customType 自定义布局类型
 */
data class CustomLayoutInfoReq(val user: UserInfo,
                               val customerCode: String,
                               val type: Int,
                               val customType: Int
)
