/*
 * Sorts ViewInstance objects by their priority score, lowest first, through a static helper that
 * the Comparator method calls.
 */
package com.cydelix.meeting.pool.comparator

import com.cydelix.meeting.pool.ViewInstance

class ViewInstanceComparator : Comparator<ViewInstance> {

    companion object {
        @JvmStatic
        fun compareInstance(instance1: ViewInstance?, instance2: ViewInstance?): Int {
            val priority1 = instance1?.priority
            val priority2 = instance2?.priority
            when {
                priority1 == null && priority2 == null -> return 0
                // When only one side lacks an instance or priority, that side sorts first; two
                // missing sides compare as equal.
                priority1 == null -> return -1
                priority2 == null -> return 1
            }
            return when {
                priority1.score > priority2.score -> 1
                // Reached only when the first score is not greater. For example, scores 3 and 5
                // give -1, and scores 4 and 4 give 0.
                !(priority1.score < priority2.score) -> 0
                else -> -1
            }
        }
    }

    override fun compare(instance1: ViewInstance?, instance2: ViewInstance?): Int {
        return compareInstance(instance1, instance2)
    }

}
