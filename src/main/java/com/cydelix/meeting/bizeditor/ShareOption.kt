/*
 * Maps raw share-option codes to constants; null or unknown codes give null.
 */
package com.cydelix.meeting.bizeditor

enum class ShareOption(val value: Int) {
    ANYTIME(1), ONLY_MAIN_SPEAKER(2);

    companion object {
        fun fromValue(value: Int?) = values().associateBy(ShareOption::value)[value]
    }
}
