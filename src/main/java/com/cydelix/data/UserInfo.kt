/*
 * Wraps a single numeric user id, with no default value.
 */
package com.cydelix.data

data class UserInfo(
    val userId: Long,
)
