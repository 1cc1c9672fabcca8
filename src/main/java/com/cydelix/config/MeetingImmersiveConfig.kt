/*
 * Holds an optional status and operator id, both null until set.
 */
package com.cydelix.config

class MeetingImmersiveConfig {
    var status: Int? = null

    var operator: Long? = null
}
