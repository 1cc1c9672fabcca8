/*
 * Carries a request code and an optional user_id, null when absent.
 */
package com.cydelix.meeting.record

data class RecordResponse(val req: Int, val user_id: Long? = null)
