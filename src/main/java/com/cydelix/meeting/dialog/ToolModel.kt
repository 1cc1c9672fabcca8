/*
 * Holds one tool grid entry's type, icon, label and badge state; all fields are mutable, so an
 * instance kept in a hashed collection must not change img, txt or showTip afterwards.
 */
package com.cydelix.meeting.dialog

data class ToolModel(
    var type: Int,
    var img: Int,
    var txt: String,
    var showTip: Boolean = false,
    var visible: Boolean = true,
    var msgCount: Long = 0,
    var showBeta: Boolean = false
) {
    // showBeta is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ToolModel
        if (type != other.type) return false
        if (img != other.img) return false
        if (txt != other.txt) return false
        if (showTip != other.showTip) return false
        if (visible != other.visible) return false
        return msgCount == other.msgCount
    }

    /**
     * Hashes only img, txt and showTip, a subset of the fields equals compares, so equal models
     * still share a hash.
     */
    override fun hashCode(): Int {
        var result = img
        result = 31 * result + txt.hashCode()
        result = 31 * result + showTip.hashCode()
        return result
    }
}
