/*
 * Pairs a payload of any type with an integer status, defaulting to zero.
 */
package com.sellelor.interaction.data

data class ActiveStatus<T>(
    val status: Int = 0,
    val data: T,
)
