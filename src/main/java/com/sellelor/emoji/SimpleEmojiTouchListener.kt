/*
 * Implements every emoji touch callback as a no-op, letting subclasses override only the events
 * they need.
 */
package com.sellelor.emoji

import android.view.View

import com.sellelor.emoji.model.EmojiIcon
import com.sellelor.emoji.view.EmojiPageView

open class SimpleEmojiTouchListener : EmojiPageView.OnEmojiTouchListener {

    override fun onEmojiSelected(data: EmojiIcon, position: Int) {

    }

    override fun onEmojiLongPressed(itemView: View, data: EmojiIcon, position: Int, spanCount: Int) {

    }

    override fun onEmojiDeleted() {

    }

    override fun onCancel() {
    }
}
