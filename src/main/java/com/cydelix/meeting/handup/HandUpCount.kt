/*
 * Holds hand-raise totals, defaulting both counts to zero.
 */
package com.cydelix.meeting.handup

data class HandUpCount(
    /**总举手数*/
    val total: Int = 0,
    /**主持人端是显示正在发言的用户*/
    val speaking: Int = 0
)
