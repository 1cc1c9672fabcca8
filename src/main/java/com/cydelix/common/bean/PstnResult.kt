/*
 * Holds the PSTN result; type defaults to 0, which equals Constants.PSTN_CALL.
 */
package com.cydelix.common.bean

data class PstnResult(val type: Int = 0, val phoneNum: String? = "")
