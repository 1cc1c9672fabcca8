/*
 * Provides a frame for a row of team action buttons that hides itself whenever none of its buttons
 * is visible. Subclasses supply the layout resource, the views to track and their own setup.
 */
package com.cydelix.user.view.team

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.LayoutRes

abstract class AbsTeamActionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    @get:LayoutRes
    abstract val layoutId: Int


    abstract fun referenceViews(): List<View>
    abstract fun initView()
    /**
     * Rechecks every referenced view after the change, so the frame becomes visible again as soon
     * as any tracked button is shown.
     */
    fun changeViewVisibility(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
        val showViews = ArrayList<View>()
        for (v in referenceViews()) {
            if (v.visibility == View.VISIBLE) {
                showViews.add(v)
            }
        }
        visibility = if (showViews.isNotEmpty()) View.VISIBLE else View.GONE
    }

    @JvmName("changeVisibilityOf")
    fun View.changeViewVisibility(visible: Boolean) = changeViewVisibility(this, visible)
}
