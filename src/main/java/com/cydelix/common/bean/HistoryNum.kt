/*
 * Holds a phone number flagged as local, recent, both or neither; only phoneNum can change.
 */
package com.cydelix.common.bean

data class HistoryNum(
        val isLocal: Boolean = false,
        val isRecent: Boolean = false,
        var phoneNum: String? = "")
