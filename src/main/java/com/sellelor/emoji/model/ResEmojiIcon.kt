/*
 * Emoji that also carries a drawable resource id for display.
 */
package com.sellelor.emoji.model

class ResEmojiIcon(packageId: String, val resId: Int, name: String) : EmojiIcon(packageId, name)
