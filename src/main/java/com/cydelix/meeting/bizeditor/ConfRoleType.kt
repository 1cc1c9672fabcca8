/*
 * Maps integer role codes to host, joint host or normal; unknown codes give null.
 */
package com.cydelix.meeting.bizeditor

enum class ConfRoleType(val value: Int) {
    HOST(1),
    JOINT_HOST(2),
    NORMAL(3);

    companion object {
        private val mapping = values().associateBy(ConfRoleType::value)

        fun fromValue(value: Int?): ConfRoleType? = mapping[value]
    }
}
