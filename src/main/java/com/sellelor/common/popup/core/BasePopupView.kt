package com.sellelor.common.popup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sellelor.common.popup.enums.PopupStatus

/**
 * A popup drawn over its activity's window: show() adds it on top of the decor view, dismiss()
 * removes it. Subclasses give the content layout (getImplLayoutId) and where it sits (placeContent).
 * The content is inflated once; onCreate and initPopupContent run then.
 */
abstract class BasePopupView(context: Context) : FrameLayout(context) {
    var popupInfo: PopupInfo = PopupInfo()
    var popupStatus = PopupStatus.Dismiss
        private set
    private var contentView: View? = null
    /** The inflated content (the popup itself before the first show). */
    val popupContentView: View get() = contentView ?: this
    private var created = false

    open fun getImplLayoutId(): Int = 0

    protected open fun onCreate() {}

    protected open fun initPopupContent() {}

    protected open fun onDismiss() {}

    /** Sets where the inflated content sits inside the popup; called on each show. */
    protected open fun placeContent(content: View, params: LayoutParams) {}

    val isShow: Boolean get() = popupStatus == PopupStatus.Show && parent != null

    private fun activity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    open fun show(): BasePopupView {
        if (isShow) return this
        val decor = activity()?.window?.decorView as? ViewGroup ?: return this
        if (!created) {
            created = true
            if (getImplLayoutId() != 0) {
                contentView = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
                addView(contentView)
            }
            onCreate()
            initPopupContent()
            popupInfo.xPopupCallback?.onCreated(this)
        }
        setBackgroundColor(if (popupInfo.hasShadowBg) Color.parseColor("#7F000000") else Color.TRANSPARENT)
        isFocusableInTouchMode = true
        decor.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        contentView?.let { content ->
            val params = content.layoutParams as LayoutParams
            placeContent(content, params)
            content.layoutParams = params
        }
        requestFocus()
        popupStatus = PopupStatus.Show
        popupInfo.xPopupCallback?.onShow(this)
        onShow()
        return this
    }

    protected open fun onShow() {}

    protected open fun beforeDismiss() {}

    open fun dismiss() {
        if (popupStatus == PopupStatus.Dismiss) return
        beforeDismiss()
        popupStatus = PopupStatus.Dismiss
        (parent as? ViewGroup)?.removeView(this)
        onDismiss()
        popupInfo.xPopupCallback?.onDismiss(this)
        // after the dismiss has finished, as an animated dismiss ends: the click that dismissed goes on first
        dismissWithBlock?.let { dismissWithBlock = null; android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
    }

    /** This popup shows and hides at once, without an animation. */
    open val animationDuration: Int = 0

    private var dismissWithBlock: (() -> Unit)? = null

    /** Runs [block] once this popup is dismissed: at once if it shows, else when it is dismissed after its show. */
    fun dismissWith(block: () -> Unit) {
        dismissWithBlock = block
        dismiss()
    }

    fun delayDismiss(delay: Long) {
        postDelayed({ dismiss() }, delay)
    }

    private fun isInContent(event: MotionEvent): Boolean {
        val content = contentView ?: return false
        return event.x >= content.left && event.x < content.right && event.y >= content.top && event.y < content.bottom
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (!isInContent(event)) {
            if (event.action == MotionEvent.ACTION_DOWN && popupInfo.dismissOnTouchOutside) dismiss()
            // A click-through popup lets touches outside its content reach the views below.
            if (popupInfo.isClickThrough) return false
            return true
        }
        return super.dispatchTouchEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && isShow) {
            if (event.action == KeyEvent.ACTION_UP) {
                if (popupInfo.xPopupCallback?.onBackPressed(this) != true && popupInfo.dismissOnBackPressed) dismiss()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
