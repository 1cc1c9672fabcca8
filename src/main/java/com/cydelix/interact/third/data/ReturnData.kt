package com.cydelix.interact.third.data

/**
 * description：响应给远端内容的类
 *
 * code：响应情况，默认200
 * msg：响应情况描述
 * data：需要返回的内容
 */
data class ReturnData(
    val data: Any? = null,
    val code: Int = 200,
    val msg: String? = null)
