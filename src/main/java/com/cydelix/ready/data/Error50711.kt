/*
 * Payload of join error 50711 (too early to join): how many hours before the start joining opens.
 */
package com.cydelix.ready.data

data class Error50711(val advanceHours: String? = null)
