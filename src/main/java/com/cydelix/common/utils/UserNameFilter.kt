package com.cydelix.common.utils

import android.text.InputFilter
import android.text.Spanned

/** Keeps a user name within [maxLength] characters. */
class UserNameFilter(private val maxLength: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val keep = maxLength - (dest.length - (dend - dstart))
        return when {
            keep <= 0 -> ""
            keep >= end - start -> null
            else -> source.subSequence(start, start + keep)
        }
    }
}
