/*
 * Serializable package of emojis whose equality uses only the id, so packages with equal ids but
 * different emoji lists count as equal.
 */
package com.sellelor.emoji.model

import java.io.Serializable

/**
 * 表情包 包含表情
 */
data class EmojiPackage(val id: String, val emojis: List<EmojiIcon>) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (other !is EmojiPackage) {
            return false
        }
        return id == other.id
    }

    // equality is by id only, so the hash must be too
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "EmojiPackage(id=$id, emojis=$emojis)"
    }
}
