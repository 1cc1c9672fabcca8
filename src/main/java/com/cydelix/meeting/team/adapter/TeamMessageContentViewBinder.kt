/*
 * Base for per-type message content binders: each subclass supplies a layout for a row's content
 * frame and fills it from a message, reusing looked-up views through a per-binder cache.
 */
package com.cydelix.meeting.team.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.cydelix.meeting.team.bean.TeamMessage

abstract class TeamMessageContentViewBinder {
  private val findViewCache: HashMap<Int, View> by lazy { hashMapOf() }

  @LayoutRes
  abstract fun getLayoutId(): Int

  abstract fun bindView(
    container: FrameLayout, message: TeamMessage, clickListener: TeamMessageContentViewClickListener
  )

  /**
   * Each id is looked up only on its first call; later calls return the cached view and ignore the
   * container passed in.
   */
  fun findView(container: View, @IdRes id: Int): View {
    return findViewCache.getOrPut(id) { container.findViewById<View>(id) }
  }
}
