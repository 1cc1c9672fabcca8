/*
 * Payload of join error 50749 (the space account may not join by app): the dial-in number to call.
 */
package com.cydelix.ready.data

data class Error50749(val accessNumber: String? = null)
