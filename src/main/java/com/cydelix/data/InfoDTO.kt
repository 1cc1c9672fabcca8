/*
 * Three integer fields, each defaulting to zero, so InfoDTO() builds without arguments.
 */
package com.cydelix.data

data class InfoDTO(val customType: Int = 0, val level: Int = 0, val status: Int = 0)
