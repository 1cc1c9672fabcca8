/*
 * Loads nine emoji images under the string keys "1" to "9" and keeps each one in two forms: a
 * Drawable and a decoded Bitmap. init must be called before any lookup. Until then both maps are
 * empty and every getter returns null. The same key gives the same image in both getters.
 */
package com.cydelix.barrage.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable

import com.cydelix.tangmeeting.R

class EmojiType {
    /**
     * Holds Drawables that are shared. Every caller with the same key gets the same instance.
     */
    private val emojiMap: MutableMap<String, Drawable> = mutableMapOf()

    /**
     * Holds the decoded Bitmaps, kept alongside the Drawables, so each emoji is in memory twice.
     */
    private val emojiBitmap: MutableMap<String, Bitmap> = mutableMapOf()
    private var context: Context? = null

    fun init(context: Context) {
        // The Context stays referenced after init returns.
        this.context = context

        // Calling init again overwrites each key with newly loaded resources.
        emojiMap["1"] = context.resources.getDrawable(R.drawable.gnet_emoji_angry_1)
        emojiMap["2"] = context.resources.getDrawable(R.drawable.gnet_emoji_clap_2)
        emojiMap["3"] = context.resources.getDrawable(R.drawable.gnet_emoji_pitty_3)
        emojiMap["4"] = context.resources.getDrawable(R.drawable.gnet_emoji_laugh_4)
        emojiMap["5"] = context.resources.getDrawable(R.drawable.gnet_emoji_love_5)
        emojiMap["6"] = context.resources.getDrawable(R.drawable.gnet_emoji_suprise_6)
        emojiMap["7"] = context.resources.getDrawable(R.drawable.gnet_emoji_blood_7)
        emojiMap["8"] = context.resources.getDrawable(R.drawable.gnet_emoji_prove_8)
        emojiMap["9"] = context.resources.getDrawable(R.drawable.gnet_emoji_shame_9)


        // Decodes the same resources again so that callers who need a raw Bitmap do not have to
        // convert a Drawable.
        emojiBitmap["1"] = BitmapFactory.decodeResource(context.resources, R.drawable.gnet_emoji_angry_1)
        emojiBitmap["2"] = BitmapFactory.decodeResource(context.resources, R.drawable.gnet_emoji_clap_2)
        emojiBitmap["3"] = BitmapFactory.decodeResource(context.resources, R.drawable.gnet_emoji_pitty_3)
        emojiBitmap["4"] = BitmapFactory.decodeResource(context.resources, R.drawable.gnet_emoji_laugh_4)
        emojiBitmap["5"] = BitmapFactory.decodeResource(context.resources, R.drawable.gnet_emoji_love_5)
        emojiBitmap["6"] = BitmapFactory.decodeResource(context.resources, R.drawable.gnet_emoji_suprise_6)
        emojiBitmap["7"] = BitmapFactory.decodeResource(context.resources, R.drawable.gnet_emoji_blood_7)
        emojiBitmap["8"] = BitmapFactory.decodeResource(context.resources, R.drawable.gnet_emoji_prove_8)
        emojiBitmap["9"] = BitmapFactory.decodeResource(context.resources, R.drawable.gnet_emoji_shame_9)


    }

    /**
     * Returns null for any key outside "1" to "9".
     */
    fun getEmojiByKey(key: String): Drawable? {
        return emojiMap[key]
    }

    /**
     * Returns the cached Bitmap itself, not a copy, so changes to it affect every later caller.
     */
    fun getEmojiBitmapByKey(key: String): Bitmap? {
        return emojiBitmap[key];
    }
}
