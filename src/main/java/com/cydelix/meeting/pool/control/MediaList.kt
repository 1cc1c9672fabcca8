/*
 * Groups a mutable, nullable list of media models with an index and a layout value.
 */
package com.cydelix.meeting.pool.control

data class MediaList(
    var index: Int = 0,
    val layout: Int = 0,
    var list: MutableList<MediaModel>?
) {

    override fun toString(): String {
        return "MediaList{index=$index, layout=$layout, list=$list}"
    }

}
