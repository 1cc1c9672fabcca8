/*
 * Base loader that turns a package id and a row/column grid into page info, inflates the side-bar
 * tab with a logo set by the subclass, builds a small page dot, and spaces grid items using
 * spacing from the subclass. By default, spacing is zero and no logo is set.
 */
package com.sellelor.emoji.loader

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.sellelor.emoji.R
import com.sellelor.emoji.model.EmojiPage

/**
 * 简单的封装 IEmojiPackageLoader
 * 你的表情列数、行数 都是你自己的需求设置的
 */
abstract class AbsEmojiPackageLoader @JvmOverloads constructor(override val packageId: String, val row: Int = 3, val column: Int = 7) : IEmojiPackageLoader {

    override fun generatePageInfo(): EmojiPage = EmojiPage(packageId, row, column)

    override fun packageIndicator(container: ViewGroup): View {
        val tabIndicator = LayoutInflater.from(container.context).inflate(R.layout.gnet_emoji_tab_indicator, container, false)
        val logoIv = tabIndicator.findViewById<ImageView>(R.id.tab_indicator_icon)
        setPackageLogo(logoIv)
        return tabIndicator
    }

    override fun pageIndicator(container: ViewGroup): View {
        return ImageView(container.context).apply {

            // Size and margins are raw pixel values, not dp.
            layoutParams = LinearLayout.LayoutParams(20, 20).apply {
                setMargins(11, 11, 11, 11)
            }
            scaleType = ImageView.ScaleType.MATRIX
            this.setBackgroundResource(R.drawable.gnet_emoji_page_indicator_bg)
        }
    }

    /**
     * Each column's left plus the previous column's right equals horizontalSpacing, with no outer
     * edge gap: with spacing 14 and spanCount 7, column 0 gets left 0 and right 12, and column 1
     * gets left 2 and right 10. Only first-row positions get a top gap, while every item gets a
     * bottom gap.
     */
    override fun getItemOffsets(view: View, spanCount: Int, position: Int): Rect {
        val (horizontalSpacing, verticalSpacing) = getSpacing(view)
        val columnIndex = position % spanCount
        return Rect().apply {
            left = columnIndex * horizontalSpacing / spanCount
            right = horizontalSpacing - (columnIndex + 1) * horizontalSpacing / spanCount

            if (position < spanCount) {
                top = verticalSpacing // item top
            }
            bottom = verticalSpacing
        }
    }

    /**
     * Returns horizontal then vertical spacing in pixels, and getItemOffsets destructures it in
     * that order.
     */
    open fun getSpacing(view: View): IntArray {
        return IntArray(2)
    }

    open fun setPackageLogo(logoIv: ImageView) {}

}
