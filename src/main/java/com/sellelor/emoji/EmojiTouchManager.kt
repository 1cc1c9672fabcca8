/*
 * Fans out emoji touch events from a page view to a list of listeners, so several parts of the UI
 * can react to the same select, long-press, delete or cancel. Listeners are called in the order
 * they were added. Adding the same listener twice has no effect, and clear drops every listener at
 * once.
 */
package com.sellelor.emoji

import android.util.Log
import android.view.View

import com.sellelor.emoji.model.EmojiIcon
import com.sellelor.emoji.view.EmojiPageView

class EmojiTouchManager : EmojiPageView.OnEmojiTouchListener {
    private val touchListeners = ArrayList<EmojiPageView.OnEmojiTouchListener>()

    fun addTouchListener(listener: EmojiPageView.OnEmojiTouchListener) {
        // The contains check keeps each listener from receiving an event more than once.
        if (!touchListeners.contains(listener)) {
            touchListeners.add(listener)
        }
    }

    fun removeTouchListener(listener: EmojiPageView.OnEmojiTouchListener) {
        touchListeners.remove(listener)
    }

    fun clear() {
        touchListeners.clear()
    }

    override fun onEmojiDeleted() {
        Log.i(TAG, "onEmojiDeleted: ")
        touchListeners.forEach {
            it.onEmojiDeleted()
        }
    }

    override fun onEmojiSelected(data: EmojiIcon, position: Int) {
        Log.i(TAG, "onEmojiSelected: [emoji= $data, position= $position]")
        touchListeners.forEach {
            it.onEmojiSelected(data, position)
        }
    }

    /**
     * Passes on the pressed item view and span count unchanged, so listeners can place their own
     * popups.
     */
    override fun onEmojiLongPressed(itemView: View, data: EmojiIcon, position: Int, spanCount: Int) {
        Log.i(TAG, "onEmojiLongPressed: [emoji= $data, position= $position], spanCount= $spanCount")
        touchListeners.forEach {
            it.onEmojiLongPressed(itemView, data, position, spanCount)
        }
    }

    override fun onCancel() {
        touchListeners.forEach {
            it.onCancel()
        }
    }

    companion object {
        private const val TAG = "EmojiTouchManager"
    }
}
