/*
 * Holds a token with an optional user id defaulting to null.
 */
package com.sellelor.sdk.login.data

data class Data(
    val token: String,
    val user_id: Int? = null
)
