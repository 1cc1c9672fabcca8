/*
 * Holds five String fields; the data payload stays a plain String.
 */
package com.cydelix.meeting.subtitle

data class SubTitleOriginBaseData(
    val action: String,
    val code: String,
    val data: String,
    val desc: String,
    val sid: String
)
