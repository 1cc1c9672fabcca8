/*
 * Package of emojis drawn from resources. Every entry of the panel table becomes an icon carrying
 * its drawable id. The package uses a fixed smile tab logo and spacing from dimension resources,
 * and binds each item into an ImageView.
 */
package com.sellelor.emoji.loader

import android.view.View
import android.widget.ImageView
import com.sellelor.emoji.R
import com.sellelor.emoji.emoji.EmojiData
import com.sellelor.emoji.emoji.EmojiParser
import com.sellelor.emoji.model.EmojiIcon
import com.sellelor.emoji.model.EmojiPackage
import com.sellelor.emoji.model.ResEmojiIcon

open class ResEmojiPackageLoader @JvmOverloads constructor(packageId: String, row: Int = 3, column: Int = 7) : AbsEmojiPackageLoader(packageId, row, column) {

    /**
     * Emojis keep the order of EmojiData.EmojiPanelData, and each entry serves as both the name
     * and the key for the drawable lookup.
     */
    override fun emojiPackage(): EmojiPackage {
        val emojis = EmojiData.EmojiPanelData.map {
            ResEmojiIcon(packageId, EmojiParser.getEmojiResource(it), it)
        }
        return EmojiPackage(packageId, emojis)
    }

    override fun setPackageLogo(logoIv: ImageView) {
        logoIv.setImageResource(R.drawable.emoji_smile_tab)
    }

    override fun getSpacing(view: View): IntArray {

        val horizontalSpacing = view.context.resources.getDimensionPixelSize(R.dimen.res_emoji_horizontal_spacing)
        val verticalSpacing = view.context.resources.getDimensionPixelSize(R.dimen.res_emoji_vertical_spacing)

        return intArrayOf(horizontalSpacing, verticalSpacing)
    }

    override val emojiItemLayoutId: Int
        get() = R.layout.gnet_emoji_res_item

    /**
     * Null data clears and hides the image but keeps the cell's space, while non-null data must be
     * a ResEmojiIcon or the cast throws. Afterwards, on pages that show delete, the last cell is
     * overwritten with the delete icon whatever its data.
     */
    override fun updateEmoji(itemView: View, data: EmojiIcon?, position: Int) {
        val resEmojiIv = itemView.findViewById<ImageView>(R.id.res_emoji_icon)
        // A new EmojiPage is built on each bind only to read showDel and size; for 3 by 7 the
        // delete cell is position 20.
        val pageInfo = generatePageInfo()

        if (data == null) {
            resEmojiIv.setImageResource(0)
            resEmojiIv.visibility = View.INVISIBLE
        } else {
            (data as ResEmojiIcon).let {
                resEmojiIv.setImageResource(it.resId)
                resEmojiIv.visibility = View.VISIBLE
            }
        }

        if (pageInfo.showDel && position == pageInfo.size - 1) {
            resEmojiIv.setImageResource(R.drawable.emoji_del)
            resEmojiIv.visibility = View.VISIBLE
        }


    }

}
