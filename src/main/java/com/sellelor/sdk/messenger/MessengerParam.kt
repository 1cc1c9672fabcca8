/*
 * Bundles credentials, account, room and self identity values as one immutable parameter set.
 */
package com.sellelor.sdk.messenger

data class MessengerParam(
    val appKey: String,
    val token: String,
    val accId: String,
    val roomId: Long,
    val tempConfId: String,
    val selfName: String,
    val role: Int
)
