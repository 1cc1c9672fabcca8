/*
 * Describes a dialog: its type, optional title and button texts, and required content.
 */
package com.sellelor.interaction.data.request

/**
 * Type defaults to NORMAL's string, the only value TYPE defines.
 */
data class DialogBean(
        val type: String = TYPE.NORMAL.value,
        val title: String?,
        val content: String,
        val confirmText: String?,
        val cancelText: String?
) {
    companion object {
        enum class TYPE(val value: String) {
            NORMAL("normal")
        }
    }
}
