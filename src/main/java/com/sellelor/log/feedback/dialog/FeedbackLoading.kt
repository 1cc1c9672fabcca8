/*
 * Popup that shows a status icon and title as a loading or result indicator. onCreate looks up the
 * views and fills them from the constructor values, and updateContent later changes both in place.
 */
package com.sellelor.log.feedback.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.sellelor.common.popup.core.AttachPopupView
import com.sellelor.log.R

class FeedbackLoading(
    context: Context,
    val icon: Int,
    val title: String
) : AttachPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.log_layout_feedback_loading
    }

    private var statusIcon: ImageView? = null
    private var statusTitle: TextView? = null

    override fun onCreate() {
        super.onCreate()
        statusIcon = findViewById(R.id.feed_status_icon)
        statusTitle = findViewById(R.id.feed_status_title)

        statusIcon?.setImageResource(icon)
        statusTitle?.text = title
    }

    fun updateContent(icon: Int, title: String) {
        // Before onCreate runs, the views are null, so this call does nothing.
        statusIcon?.setImageResource(icon)
        statusTitle?.text = title
    }
}
