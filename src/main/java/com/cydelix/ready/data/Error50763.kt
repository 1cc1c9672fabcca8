/*
 * Payload of join error 50763 (the user is in another meeting on another device): its title.
 */
package com.cydelix.ready.data

data class Error50763(val conferenceTitle: String? = null)
