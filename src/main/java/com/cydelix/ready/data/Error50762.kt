/*
 * Payload of join error 50762 (the host holds another meeting): its title, its temporary id and
 * the member id to end it with.
 */
package com.cydelix.ready.data

data class Error50762(
    val userId: String? = null,
    val tempConferenceId: String? = null,
    val conferenceTitle: String? = null
)
