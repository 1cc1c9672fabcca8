package com.sellelor.emoji.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import androidx.core.content.ContextCompat

/** Shows an emoji's drawable, sized width x height, in place of its characters; align is a DynamicDrawableSpan ALIGN_ value. */
class EmojiIconSpan(private val context: Context, val resId: Int, private val width: Int, private val height: Int, align: Int)
    : DynamicDrawableSpan(align) {

    private var drawable: Drawable? = null

    override fun getDrawable(): Drawable? {
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, resId)?.apply { setBounds(0, 0, width, height) }
        }
        return drawable
    }
}
