/*
 * Feedback request with phone and content, and with attachments and log path set afterwards.
 */
package com.sellelor.log.feedback.bean

data class FeedbackReq(
    val phone: String,
    val content: String
) {
    var attaches: List<String>? = null
    var logPath: String? = null
}
