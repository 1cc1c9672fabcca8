package com.cydelix.meeting.pool.custom

/**
 * <p>Title: CustomPoolConfig</p>
 * <p>Description: 自定义布局配置</p>
 */
data class CustomPoolConfig(
    val originWidth: Int = 0,
    val originHeight: Int = 0,
    val background: String = ""
)
