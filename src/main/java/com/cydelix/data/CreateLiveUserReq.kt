/*
 * Carries user and conference ids plus a name; clientType is 6 unless given.
 */
package com.cydelix.data

data class CreateLiveUserReq(
    val userId: Long = 0,
    val conferenceId: String = "",
    val tempConferenceId: String = "",
    val tempUserId: String = "",
    val clientType: Int = 6,
    val name: String = ""
)
