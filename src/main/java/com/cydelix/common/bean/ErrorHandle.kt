package com.cydelix.common.bean

/**
 * 错误处理
 */
data class ErrorHandle(val status: Int = -1, val response: Any? = null, val msg: String = "")
