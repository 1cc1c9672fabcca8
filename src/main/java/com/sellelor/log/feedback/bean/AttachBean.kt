package com.sellelor.log.feedback.bean

/** A picture or video attached to feedback. */
data class AttachBean(
    var name: String? = null,
    var path: String = "",
    var mimeType: String? = null,
    var size: Long = 0,
    var attachType: AttachType = AttachType.ADD
) {
    enum class AttachType { ADD, PHOTO, VIDEO }

    fun isNetFile(): Boolean = path.startsWith("http")
}
