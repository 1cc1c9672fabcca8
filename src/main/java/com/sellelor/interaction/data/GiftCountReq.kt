/*
 * Request body listing user ids, with conference ids defaulting to zero.
 */
package com.sellelor.interaction.data

data class GiftCountReq(
    val uids: List<Long>,
    val tempConfId: Long = 0,
    val conferenceId: Long = 0
)
