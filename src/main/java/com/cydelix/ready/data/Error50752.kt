/*
 * Payload of join error 50752: isMyHostPCode is 1 when the code given is the user's own host code.
 */
package com.cydelix.ready.data

data class Error50752(val isMyHostPCode: Int = 0)
