package com.sellelor.log.feedback.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** On/off switch of the feedback screen (whether the logs go with the feedback). */
class ComSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : SwitchCompat(context, attrs)
