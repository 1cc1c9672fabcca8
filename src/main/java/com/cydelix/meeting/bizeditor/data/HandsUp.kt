/*
 * Holds two nullable hand-raise flags, and equality compares both fields by value.
 */
package com.cydelix.meeting.bizeditor.data

data class HandsUp(
        val allowHandFun: Boolean?,
        val allowViewHandsUp: Boolean?
)
