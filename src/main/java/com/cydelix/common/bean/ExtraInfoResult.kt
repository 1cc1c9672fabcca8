/*
 * Holds the result of an extra-info request; absent fields default to false or null.
 */
package com.cydelix.common.bean

import com.cydelix.data.ExtraInfoResp

data class ExtraInfoResult(
        val success: Boolean = false,
        val extraInfo: ExtraInfoResp? = null,
        val needLogin: Boolean = false, val
        tags: List<String>? = null, val joinWord: String? = null,
        val ifCheckBlockList: Boolean = false, val targetUserIdCheck: Boolean = false)
