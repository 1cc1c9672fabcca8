/*
 * Hosts a shared-desktop GL surface and a comment web view in one vertical layout; construction
 * builds both, the getters expose them, and detaching releases the surface.
 */
package com.cydelix.meeting.pool.desktop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.cydelix.comment.view.DesktopCommentWebView
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.tangmeeting.R

/**
 * @desc : 共享桌面、Doc Comment View
 */
class DesktopAndCommentView : LinearLayout {

    /**
     * Assigned in init during construction, so it is set before any getter runs.
     */
    private lateinit var desktopView: TangGLSurfaceView

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.gnet_layout_desktop_comment,this)
        desktopView = TangGLSurfaceView(context)
        // The -1, -1 sizes are MATCH_PARENT, so the new surface fills the frame.
        findViewById<FrameLayout>(R.id.gnet_desktop_frame).addView(desktopView,-1,-1)
    }

    val glSurfaceView get() = desktopView

    /**
     * Looked up by id on every access rather than cached.
     */
    val desktopCommentWebView: DesktopCommentWebView get() = findViewById<DesktopCommentWebView>(R.id.gnet_desktop_view_comment)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The same surface instance stays in place, so a reattached view is not given a fresh one.
        desktopView.releaseOnIdle()
    }
}
