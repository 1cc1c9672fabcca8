/*
 * Places RecyclerView items, without scrolling, in one of two modes chosen by isPortrait. In
 * portrait every item takes the width from getValidWidth and the height of the first item. Items
 * sit four to a row, with a 15dp gap after the first three and a 20dp margin above every row but
 * the first. In landscape each item is 70dp wide with the same margins, and items flow left to
 * right, wrapping to a new line when the next one would pass the right padding. Each layout pass
 * scraps and refetches every view and then places all items.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.view.View
import android.view.ViewGroup

import androidx.core.view.marginEnd
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.interaction.util.dp2px

class AutoLineFeedLayoutManager(val isPortrait:Boolean = true) : RecyclerView.LayoutManager() {
    /**
     * Items without layout params of their own get wrap-content in both directions.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        // Every pass rebuilds from scratch: attached views are scrapped and the recycler's caches
        // cleared, so each position is fetched anew from the adapter.
        detachAndScrapAttachedViews(recycler)
        recycler.clear()
        if(isPortrait){
            //竖屏最后一列右边无间距，有topMargin
            var tempWidth = paddingStart
            var tempHeight = 0
            var previousRowHeight = 0
            // The first item is measured once, fixing the width and height that every portrait
            // cell then uses.
            if (itemCount == 0) return
            val firstChild = recycler.getViewForPosition(0)
            val validWidth = getValidWidth(firstChild)
            val height = getDecoratedMeasuredHeight(firstChild)
            val topMargin = dp2px(firstChild.context,20)
            val itemMarginEnd = dp2px(firstChild.context,15)
            val itemCount = itemCount
            for (i in 0 until itemCount) {
                val childView = recycler.getViewForPosition(i)
                addView(childView)
                // This is the column within a four-wide row: 0 starts a row, 3 ends it, and 1 and
                // 2 sit between them.
                val column = i % 4
                when (column) {
                    0 -> {
                        tempWidth = paddingStart
                        //4元素一行，第一个元素marEnd=15dp,最后一个元素marEnd=0dp
                        // #(marEnd=15dp)$(marEnd=0dp)$
                        childView.layoutParams = (childView.layoutParams as RecyclerView.LayoutParams).apply {
                            width = validWidth
                            this.height = height
                            setMarginEnd(itemMarginEnd)
                            //第一行无topMargin
                            this.topMargin = if (i==0) 0 else topMargin
                        }
                        // Example: with paddingStart 0, validWidth 216 and a 45px gap, the right
                        // edges run 261, 522 and 783, and then 999 for column 3, which adds no
                        // gap.
                        tempWidth += (validWidth + childView.marginEnd)
                        measureChildWithMargins(childView,0,0)
                        // tempHeight advances by previousRowHeight, which is the previous row's height plus
                        // its top margin, or 0 before the first row.
                        tempHeight += previousRowHeight
                        // The bottom edge includes the top margin because
                        // layoutDecoratedWithMargins shifts the item down by it. The same sum is
                        // kept in previousRowHeight as this row's full height.
                        layoutDecoratedWithMargins(childView,tempWidth - validWidth - childView.marginEnd,tempHeight
                            ,tempWidth,tempHeight + height + ((childView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?:0))
                        previousRowHeight = height + ((childView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?:0)
                    }
                    3 -> {
                        // The last column adds only its own width and gets no end margin, so the
                        // row ends without a trailing gap.
                        tempWidth += validWidth
                        //4元素一行，第一个元素marEnd=15dp,最后一个元素marEnd=0dp
                        // #(marEnd=15dp)$(marEnd=0dp)$
                        childView.layoutParams = (childView.layoutParams as RecyclerView.LayoutParams).apply {
                            width = validWidth
                            this.height = height
                            // i<4 marks the first row, which has no top margin; this matches the
                            // i==0 test in column 0.
                            this.topMargin = if (i<4) 0 else topMargin
                            setMarginEnd(0)
                        }
                        measureChildWithMargins(childView,0,0)
                        layoutDecoratedWithMargins(childView,tempWidth - validWidth,tempHeight
                            ,tempWidth,tempHeight + height + if(i>=4) (childView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?:0 else 0)
                    }
                    else -> {
                        childView.layoutParams = (childView.layoutParams as RecyclerView.LayoutParams).apply {
                            width = validWidth
                            this.height = height
                            setMarginEnd(itemMarginEnd)
                            this.topMargin = if (i<4) 0 else topMargin
                        }
                        tempWidth = tempWidth + validWidth + childView.marginEnd
                        measureChildWithMargins(childView,0,0)
                        layoutDecoratedWithMargins(childView,tempWidth - validWidth - childView.marginEnd,tempHeight
                            ,tempWidth,tempHeight + height + if(i>=4) (childView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?:0 else 0)
                    }
                }
            }
        }else{
            var tempWidth = paddingStart
            // This is the right limit for wrapping, while tempWidth tracks the right edge of the
            // last placed item.
            val maxWidth = width - paddingEnd
            var tempHeight = 0
            // lineHeight holds the tallest item, height plus top margin, on the current line.
            var lineHeight = 0
            val itemCount = itemCount
            for (i in 0 until itemCount) {
                val childView = recycler.getViewForPosition(i)
                (childView.layoutParams as RecyclerView.LayoutParams).apply {
                    width = dp2px(childView.context,70)
                    topMargin = dp2px(childView.context,20)
                    setMarginEnd(dp2px(childView.context,15))
                }
                addView(childView)
                measureChildWithMargins(childView,0,0)
                val itemWidth = getDecoratedMeasuredWidth(childView) + childView.marginEnd
                val itemHeight = getDecoratedMeasuredHeight(childView) + ((childView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?:0)
                tempWidth += itemWidth
                // Example: with a right limit of 1000, each item 210px wide plus a 45px margin has
                // edges at 255, 510 and 765, which fit. The fourth would reach 1020, so it wraps.
                if (tempWidth <= maxWidth) {
                    layoutDecoratedWithMargins(childView, tempWidth - itemWidth, tempHeight,tempWidth, tempHeight + itemHeight)
                    lineHeight = Math.max(lineHeight, itemHeight)
                } else {
                    tempWidth = itemWidth + paddingStart
                    // A new line starts at paddingStart and moves down by the tallest item of the
                    // finished line. While lineHeight is still 0, the step is this item's own height.
                    tempHeight += if (lineHeight == 0) itemHeight else lineHeight
                    layoutDecoratedWithMargins(childView, paddingStart, tempHeight,
                        itemWidth + paddingStart, tempHeight + itemHeight)
                    lineHeight = itemHeight
                }
            }
        }
    }

    /**
     * The item's measured width is returned if four such items plus three end margins fit between
     * the paddings. Otherwise the room left after the three margins is split into four.
     */
    private fun getValidWidth(firstChild:View):Int{
        val wholeWidth = width - paddingStart - paddingEnd
        measureChildWithMargins(firstChild,0,0)
        val decoratedMeasureWidth = getDecoratedMeasuredWidth(firstChild)
        // This margin is the 15dp gap that onLayoutChildren sets on the items afterwards.
        val marginEnd = dp2px(firstChild.context,15)
        // Example: a 1000px inner width and a 45px margin leave 865. A 250px item would need 1000,
        // so cells shrink to 865/4 = 216 by integer division, while a 200px item keeps its 200.
        val reserveWidth = wholeWidth - 3 * marginEnd
        //一行放不下4个原始宽度时，按可用宽度均分为4份
        val validWidth = if(reserveWidth < decoratedMeasureWidth * 4){
            (reserveWidth)/4
        }else{
            decoratedMeasureWidth
        }
        return validWidth
    }

}
