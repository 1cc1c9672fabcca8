/*
 * Upload result state, with total and progress counts that default to zero.
 */
package com.sellelor.log.feedback.bean

data class FeedbackResult(
    val state: Int,
    val total: Int = 0,
    val progress: Int = 0
)
