package com.sellelor.emoji.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Spacing of the cells of an emoji grid, given per cell by getItemOffsets(view, spanCount, position). */
abstract class EmojiItemDecoration : RecyclerView.ItemDecoration() {

    abstract fun getItemOffsets(view: View, spanCount: Int, position: Int): Rect

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        outRect.set(getItemOffsets(view, spanCount, position))
    }
}
