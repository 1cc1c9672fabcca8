/*
 * Scales ViewPager2 pages by their distance from the centre. The current page is full size and its
 * neighbours shrink to 70%, each anchored on the edge that faces the centre page. The pager calls
 * transformPage on every attached page whenever scrolling changes that page's position.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

class ScaleInTransformer : ViewPager2.PageTransformer {

    companion object {
        const val DEFAULT_MIN_SCALE = 0.7f
        const val DEFAULT_CENTER = 0.5f
    }

    private val mMinScale = DEFAULT_MIN_SCALE

    override fun transformPage(view: View, position: Float) {
        // Pages nearer the centre get higher elevation, so the current page draws above any
        // neighbour that overlaps it.
        view.elevation = -abs(position)
        val pageWidth: Int = view.width
        view.pivotY = (view.height / 2).toFloat()
        view.pivotX = (pageWidth / 2).toFloat()
        if (position < -1) { // [-infinity, -1)
            view.scaleX = mMinScale
            view.scaleY = mMinScale
            view.pivotX = pageWidth.toFloat()
        } else if (position <= 1) { // [-1, 1]
            if (position < 0) { // [-1, 0)
                // The scale rises linearly from 0.7 at -1 to 1 at 0. At position -0.5 the scale is
                // 0.7 + 0.5 * 0.3 = 0.85, and the pivot sits at 0.75 of the width.
                val scaleFactor = mMinScale + (1 + position) * (1 - mMinScale)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.pivotX = pageWidth * (DEFAULT_CENTER + (DEFAULT_CENTER * -position))
            } else { // [0, 1]
                val scaleFactor = mMinScale + (1 - position) * (1 - mMinScale)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                // The pivot slides from the centre at 0 to the left edge at 1, which mirrors the
                // left-hand side.
                view.pivotX = pageWidth * ((1 - position) * DEFAULT_CENTER)
            }
        } else { // (1, +infinity]
            // This page is way off-screen to the right.
            view.pivotX = 0f
            view.scaleX = mMinScale
            view.scaleY = mMinScale
        }
    }
}
