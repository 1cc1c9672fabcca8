/*
 * Links an emoji panel to an emoji edit text by listening to panel touches. Tapping a resource
 * emoji inserts its string form at the cursor, and the delete key removes either a whole emoji
 * span or one character before the cursor. attach must be called for any event to arrive.
 */
package com.sellelor.emoji

import com.sellelor.emoji.emoji.EmojiParser
import com.sellelor.emoji.model.EmojiIcon
import com.sellelor.emoji.model.ResEmojiIcon
import com.sellelor.emoji.view.EmojiIconEditText
import com.sellelor.emoji.view.EmojiIconSpan
import com.sellelor.emoji.view.EmojiPanel

class EmojiTextMediator(val panel: EmojiPanel, val editText: EmojiIconEditText) : SimpleEmojiTouchListener() {

    fun attach() {
        panel.addEmojiTouchListener(this)
    }

    override fun onEmojiDeleted() {
        var index = editText.selectionStart
        // A negative selection start means there is no cursor, so deletion works from the end of
        // the text.
        if (index < 0) {
            index = editText.length()
        }
        // At position 0 there is nothing before the cursor to delete.
        if (index > 0) {
            val spans = editText.editableText.getSpans(0, index, EmojiIconSpan::class.java)
            if (spans.isNotEmpty()) {
                // Takes the last span returned among those overlapping the text before the cursor.
                val span = spans[spans.size - 1]
                val start = editText.editableText.getSpanStart(span)
                val end = editText.editableText.getSpanEnd(span)
                // Remove the whole emoji span when the cursor sits right after it
                if (end == index) {
                    editText.editableText.delete(start, end)
                    editText.editableText.removeSpan(span)
                } else {
                    editText.editableText.delete(index - 1, index)
                }
            } else {
                editText.editableText.delete(index - 1, index)
            }
        }
    }

    override fun onEmojiSelected(data: EmojiIcon, position: Int) {
        // Emojis of any other type are ignored.
        if (data is ResEmojiIcon) {
            val emojiName = data.name
            var index = editText.selectionStart
            if (index >= 0) {
                editText.editableText.insert(index, EmojiParser.getEmojiStrValue(emojiName))
            } else {
                editText.append(EmojiParser.getEmojiStrValue(emojiName))
            }
        }
    }

}
