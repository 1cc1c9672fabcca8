/*
 * Holds a hand-raise state plus an optional text or media reason.
 */
package com.cydelix.meeting.handup

import com.cydelix.media.GNetMedia

/**
 * 举手原因数据
 **/
data class HandAskData(
        val handState: Int ,
        val askMsg: String? = null,
        val askMedia: GNetMedia? = null
) {

    // 1: 举手中, 2: 举手完成
    val isHanded: Boolean
        get() = handState == 1 || handState == 2

    /**
     * True when a non-empty message or media is attached.
     */
    fun hasAskData(): Boolean = !askMsg.isNullOrEmpty() || askMedia != null


}
