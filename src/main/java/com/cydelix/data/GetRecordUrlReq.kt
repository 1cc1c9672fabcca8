/*
 * Request pairing a Long user ID with temporary and regular conference IDs.
 */
package com.cydelix.data

data class GetRecordUrlReq(
    val userId: Long,
    val tempConferenceId: String,
    val conferenceId: String,
)
