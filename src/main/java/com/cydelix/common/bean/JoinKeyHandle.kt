/*
 * Holds the result of a join-key lookup; the defaults give failure with an empty key.
 */
package com.cydelix.common.bean

data class JoinKeyHandle(val success: Boolean = false, val joinKey: String = "")
