/*
 * The zoom-and-pan container of a shared desktop (its GL surface with the annotation layer): ScaleFlingWebView's
 * gestures for the desktop pool view.
 */
package com.cydelix.components

import android.content.Context
import android.util.AttributeSet

class ScaleFlingDeskTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ScaleFlingWebView(context, attrs, defStyle) {

    interface OnClickListener : ScaleFlingWebView.OnClickListener
}
