/*
 * Pairs an integer operation type code with the affected username.
 */
package com.cydelix.common.bean

data class UserOperateResult(
        val type: Int,
        val username: String
)
