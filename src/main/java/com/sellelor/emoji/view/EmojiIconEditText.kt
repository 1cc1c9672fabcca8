package com.sellelor.emoji.view

import android.content.Context
import android.text.style.DynamicDrawableSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.sellelor.emoji.emoji.EmojiParser

/** Text input that shows the emojis typed or inserted into it as their images, one text line high. */
class EmojiIconEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = android.R.attr.editTextStyle)
    : AppCompatEditText(context, attrs, defStyleAttr) {

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        val editable = editableText ?: return
        val size = textSize.toInt()
        EmojiParser.decodeEmoji(context, editable, size, size, DynamicDrawableSpan.ALIGN_BOTTOM, 0, -1)
    }
}
