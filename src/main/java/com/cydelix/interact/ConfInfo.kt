/*
 * The meeting an interaction module works in: the temporary conference id, the conference id, the
 * customer, the title and the host's user id.
 */
package com.cydelix.interact

data class ConfInfo(
    val tempConfId: String,
    val conferenceId: String,
    val customerCode: String,
    val confName: String,
    val hostId: Long
)
