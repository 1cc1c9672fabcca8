/*
 * Holds two integer counts under fields `1` and `2`, both defaulting to zero.
 */
package com.sellelor.interaction.data

data class GiftMap(
    val `1`: Int = 0,
    val `2`: Int = 0
)
