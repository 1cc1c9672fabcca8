/*
 * Pairs a hand-up entry with whether it was added, changed or removed.
 */
package com.cydelix.meeting.handup

data class HandUpDataAction(
        val action: Int,
        val data: HandUpData
) {
    companion object {
        const val DATA_ADD = 1
        const val DATA_CHANGED = 2
        const val DATA_REMOVED = 3
    }
}
