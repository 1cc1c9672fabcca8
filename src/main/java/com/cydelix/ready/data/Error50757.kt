/*
 * Payload of join error 50757 (a remote video room): the conference to hand to the caller.
 */
package com.cydelix.ready.data

data class Error50757(val conferenceId: String? = null)
