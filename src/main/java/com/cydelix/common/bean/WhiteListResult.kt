/*
 * Outcome of a white-list check, with optional contact details and extra info.
 */
package com.cydelix.common.bean

data class WhiteListResult(
        val success: Boolean,
        val name: String? = null,
        val mobile: String? = null,
        val email: String? = null,
        val extraInfoResult: ExtraInfoResult? = null
)
