/*
 * Value key for the layout cache: two instances are equal when both layoutType and viewCount
 * match, and hashCode is 31 * layoutType + viewCount, so (1, 2) gives 33.
 */
package com.cydelix.meeting.record

class LayoutInfo(val layoutType: Int,//录制布局参数
                 val viewCount: Int) { //会议人数

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LayoutInfo

        if (layoutType != other.layoutType) return false
        if (viewCount != other.viewCount) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * layoutType + viewCount
    }
}
