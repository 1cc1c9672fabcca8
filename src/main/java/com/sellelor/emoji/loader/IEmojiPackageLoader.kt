/*
 * Contract a panel uses for each emoji package: its id and grid shape, the full emoji list, the
 * item layout, tab and page indicator views, per-item spacing, and binding one emoji, or none,
 * into an item view.
 */
package com.sellelor.emoji.loader

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.sellelor.emoji.model.EmojiIcon
import com.sellelor.emoji.model.EmojiPackage
import com.sellelor.emoji.model.EmojiPage

/**
 * Emoji加载器
 */
interface IEmojiPackageLoader {

    /**
     * 表情包id
     */
    val packageId: String

    fun generatePageInfo(): EmojiPage

    /**
     * 表情item布局id
     */
    val emojiItemLayoutId: Int

    /**
     * 表情包来源
     */
    fun emojiPackage(): EmojiPackage

    /**
     * 表情side bar item
     */
    fun packageIndicator(container: ViewGroup): View

    /**
     * 翻页指示器
     */
    fun pageIndicator(container: ViewGroup): View

    fun getItemOffsets(view: View, spanCount: Int, position: Int): Rect

    /**
     * data is null for a grid cell with no emoji.
     */
    fun updateEmoji(itemView: View, data: EmojiIcon?, position: Int)

}
