/*
 * Payload of join error 50738 (the user holds another meeting): that meeting's temporary id and
 * the member id to end it with.
 */
package com.cydelix.ready.data

data class Error50738(
    val userId: String? = null,
    val tempConferenceId: String? = null,
    val conferenceTitle: String? = null
)
