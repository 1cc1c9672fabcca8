/*
 * Pairs a result code with a download URL string.
 */
package com.cydelix.meeting.handup

data class HandAskResult(
        val code: Int,
        val downloadUrl: String
)
