package com.sellelor.emoji.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sellelor.emoji.emoji.EmojiParser

/** Text that shows the emojis in it as their images, sized by setEmojiIconSize (the text size until then). */
class EmojiTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    private var emojiIconSize = 0

    fun setEmojiIconSize(size: Int) {
        emojiIconSize = size
        text = text
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (text.isNullOrEmpty()) {
            super.setText(text, type)
            return
        }
        val size = if (emojiIconSize > 0) emojiIconSize else textSize.toInt()
        val spannable = SpannableStringBuilder(text)
        EmojiParser.decodeEmoji(context, spannable, size, size, DynamicDrawableSpan.ALIGN_BOTTOM, 0, -1)
        super.setText(spannable, BufferType.SPANNABLE)
    }
}
