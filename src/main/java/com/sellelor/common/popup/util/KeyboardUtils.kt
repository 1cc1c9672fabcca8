package com.sellelor.common.popup.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.util.WeakHashMap

object KeyboardUtils {
    /** Told the soft keyboard's height each time it changes (0 when it closes). */
    fun interface OnSoftInputChangedListener {
        fun onSoftInputChanged(height: Int)
    }

    private val layoutListeners = WeakHashMap<View, ViewTreeObserver.OnGlobalLayoutListener>()

    @JvmStatic
    fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showSoftInput(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The field keeps its cursor but never opens the soft keyboard (the screen has its own keypad). */
    @JvmStatic
    fun disableSoftInputMethod(editText: EditText) {
        editText.showSoftInputOnFocus = false
    }

    /**
     * Watches the window's layout for [view]: the keyboard's height is the part of the decor view below the
     * visible frame; [listener] hears each change of it.
     */
    @JvmStatic
    fun registerSoftInputChangedListener(window: Window?, view: View, listener: OnSoftInputChangedListener) {
        val decor = window?.decorView ?: return
        removeLayoutChangeListener(decor, view)
        var last = 0
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            decor.getWindowVisibleDisplayFrame(frame)
            val height = (decor.rootView.height - frame.bottom).coerceAtLeast(0)
            if (height != last) {
                last = height
                listener.onSoftInputChanged(height)
            }
        }
        layoutListeners[view] = layoutListener
        decor.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    @JvmStatic
    fun removeLayoutChangeListener(decorView: View?, view: View) {
        val layoutListener = layoutListeners.remove(view) ?: return
        decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }
}
