/*
 * Grid dimensions as column and row counts, both defaulting to zero.
 */
package com.cydelix.data

data class Size(
    val columns: Int = 0,
    val rows: Int = 0,
)
