/*
 * Pairs a request code with an optional uid, which defaults to null.
 */
package com.cydelix.meeting.record

data class RecordRequest(val req: Int, var uid: Long? = null)
