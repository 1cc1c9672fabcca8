/*
 * Holds a sync message: a type, a user id and two nullable, replaceable lists of MediaList groups
 * called main and normal. The type code is compared against the mode constants.
 */
package com.cydelix.meeting.pool.control

data class SyncModel(
    val type: Int = -1,
    val uid: Long = 0L,
    var main: MutableList<MediaList>?,
    var normal: MutableList<MediaList>?
) {

    companion object {
        /**
         * The type field defaults to -1, which matches none of these modes.
         */
        const val MODE_FREE = 0
        const val MODE_SPEECH = 1
        const val MODE_SYNC = 2
    }

    override fun toString(): String {
        return "SyncModel{type=$type, uid=$uid, main=$main, normal=$normal}"
    }

    /**
     * These are the media kind codes, kept separate from the modes above.
     */
    object MediaType {
        /**
         * 无类型，初始值
         */
        const val NONE = 0
        /**
         * 视频
         */
        const val VIDEO = 1
        /**
         * 共享桌面
         */
        const val DESKTOP = 2
        /**
         * 共享文档
         */
        const val DOC = 3
        /**
         * 白板
         */
        const val WHITEBOARD = 4
    }

}
