package com.sellelor.common.popup.impl.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the given drawable between the rows (VERTICAL) or columns (HORIZONTAL) of a list, none after
 * the last one; inset is kept free at both ends of each divider.
 */
class QSDividerItemDecoration(context: Context, private val orientation: Int, @DrawableRes dividerRes: Int,
                              private val inset: Int) : RecyclerView.ItemDecoration() {
    private val divider: Drawable? = ContextCompat.getDrawable(context, dividerRes)

    private fun size(): Int = divider?.let { if (orientation == LinearLayout.VERTICAL) it.intrinsicHeight else it.intrinsicWidth }
        ?.coerceAtLeast(1) ?: 0

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position == RecyclerView.NO_POSITION || position == (parent.adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent)) outRect.setEmpty()
        else if (orientation == LinearLayout.VERTICAL) outRect.set(0, 0, 0, size())
        else outRect.set(0, 0, size(), 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            if (orientation == LinearLayout.VERTICAL) {
                val top = child.bottom
                d.setBounds(parent.paddingLeft + inset, top, parent.width - parent.paddingRight - inset, top + size())
            } else {
                val left = child.right
                d.setBounds(left, parent.paddingTop + inset, left + size(), parent.height - parent.paddingBottom - inset)
            }
            d.draw(c)
        }
    }
}
