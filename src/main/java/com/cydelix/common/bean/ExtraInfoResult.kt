/*
 * Holds the result of an extra-info request; success and needLogin are required, and the other
 * fields default to null.
 */
package com.cydelix.common.bean

import com.cydelix.data.ExtraInfoResp

data class ExtraInfoResult(
        val success: Boolean,
        val extraInfo: ExtraInfoResp? = null,
        val needLogin: Boolean, val
        tags: List<String>? = null, val joinWord: String? = null)
