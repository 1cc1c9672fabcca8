/*
 * Holds the same two nullable flags as HandsUp, but as a distinct type.
 */
package com.cydelix.meeting.bizeditor.data

data class HandsUpConfig(
        val allowHandFun: Boolean?,
        val allowViewHandsUp: Boolean?
)
