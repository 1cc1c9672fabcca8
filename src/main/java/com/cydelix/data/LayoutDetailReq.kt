/*
 * Carries the layout ids whose details are requested; empty by default.
 */
package com.cydelix.data

data class LayoutDetailReq(
    val ids: List<Long> = emptyList()
)
