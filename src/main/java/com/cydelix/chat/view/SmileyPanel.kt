/*
 * The emoji panel under the chat input: the SDK's emoji pages (the older chat screen's panel),
 * bound to the text field its emojis go into.
 */
package com.cydelix.chat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class SmileyPanel(context: Context, attrs: AttributeSet?) :
    com.cydelix.tangmeeting.chat.SmileyPanel(context, attrs) {

    fun bindEmojiText(editText: EditText) = setChatMsgTV(editText)

    fun hide() = hidden()
}
