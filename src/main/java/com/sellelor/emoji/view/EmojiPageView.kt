/*
 * Shows one emoji page as a grid in a RecyclerView whose column count comes from the page. The
 * package loader supplies the item container's content, the spacing and the binding of each cell.
 * EmojiTouchHelper reports taps and long presses, which EmojiTouchCallBack turns into select,
 * delete, long-press or cancel calls on the listener. Set the loader before calling setPageInfo,
 * because views created with no loader are plain TextViews with no emoji container inside.
 */
package com.sellelor.emoji.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.emoji.R
import com.sellelor.emoji.loader.IEmojiPackageLoader
import com.sellelor.emoji.model.EmojiIcon
import com.sellelor.emoji.model.EmojiPage

class EmojiPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val recyclerView = RecyclerView(context)
    /**
     * Created once, so removeItemDecoration can later find the same instance. Offsets are read
     * from the current loader on every layout, and an empty Rect is used when there is no loader.
     */
    private val itemDecoration by lazy {
        object : EmojiItemDecoration() {
            override fun getItemOffsets(view: View, spanCount: Int, position: Int): Rect {
                return emojiPackageLoader?.getItemOffsets(view, spanCount, position) ?: Rect()
            }

        }
    }
    private var emojiTouchListener: OnEmojiTouchListener? = null
    /**
     * Starts with four columns until setPageInfo replaces spanCount with the page's column count.
     */
    private val layoutManager = GridLayoutManager(context, 4)
    private val emojiPageAdapter = EmojiPageAdapter()
    private var emojiPackageLoader: IEmojiPackageLoader? = null

    init {
        val flParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP)
        addView(recyclerView, flParams)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = emojiPageAdapter
        // Taps are detected by this helper on the whole RecyclerView, not by click listeners on
        // each item.
        EmojiTouchHelper(EmojiTouchCallBack()).attach(recyclerView)

    }

    fun setPageInfo(emojiPage: EmojiPage) {
        //根据emojiPage更新layoutManager
        layoutManager.spanCount = emojiPage.column
        emojiPageAdapter.setEmojiPage(emojiPage)
    }

    fun setEmojiPackgeLoader(emojiPackageLoader: IEmojiPackageLoader) {
        this.emojiPackageLoader = emojiPackageLoader
        // Removing before adding keeps repeated loader changes from stacking the decoration, which
        // would add the offsets twice.
        recyclerView.removeItemDecoration(itemDecoration)
        recyclerView.addItemDecoration(itemDecoration)
    }

    fun setEmojiTouchListener(emojiTouchListener: OnEmojiTouchListener?) {
        this.emojiTouchListener = emojiTouchListener
    }

    inner class EmojiPageAdapter : RecyclerView.Adapter<EmojiPageAdapter.EmojiPageVH>() {
        private val emojis: MutableList<EmojiIcon> = ArrayList()
        private var emojiPage: EmojiPage? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiPageVH {
            //可以创建一个容器
            val itemView = emojiPackageLoader?.run {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.gnet_emoji_item_container, parent, false)
            } ?: TextView(parent.context)
            return EmojiPageVH(itemView)
        }

        override fun onBindViewHolder(holder: EmojiPageVH, position: Int) {
            // Puts the loader's item layout into the container, then the loader fills it. Data is
            // null for filler cells and the delete cell.
            holder.inflateEmoji()
            val data = getEmojiIcon(position)
            emojiPackageLoader?.updateEmoji(holder.itemView, data, position)
        }

        override fun getItemCount(): Int {
            // With showDel, the count is the full grid so that the last cell is delete. For
            // example, 3 rows by 7 columns gives 21 cells for up to 20 emojis. Without showDel,
            // only the emojis are counted.
            emojiPage?.run {
                if (showDel) {
                    return row * column
                }
            }
            return emojis.size
        }

        /**
         * Returns null for positions past the emoji list, which covers filler cells and usually
         * the delete cell.
         */
        fun getEmojiIcon(position: Int): EmojiIcon? = if (position < emojis.size) {
            emojis[position];
        } else {
            null
        }

        fun setEmojiPage(emojiPage: EmojiPage) {
            this.emojiPage = emojiPage
            emojis.clear()
            emojis.addAll(emojiPage.emojis)
            // Refreshes every cell, because both the count and the content may change with a new
            // page.
            notifyDataSetChanged()
        }

        fun isDelClicked(position: Int): Boolean {
            return emojiPage?.run {
                // With 21 cells, only position 20 counts as delete.
                showDel && position == itemCount - 1
            } ?: false
        }

        inner class EmojiPageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun inflateEmoji() {
                val emotionItemVGId = emojiPackageLoader?.emojiItemLayoutId ?: 0
                val vg = itemView.findViewById<ViewGroup>(R.id.emoji_item_container)
                vg.removeAllViews()
                vg.addView(
                    LayoutInflater.from(itemView.context)
                        .inflate(emotionItemVGId, vg, false)
                )
            }

        }
    }

    inner class EmojiTouchCallBack : EmojiTouchHelper.CallBack {
        override fun onItemClick(itemView: View, adapterPosition: Int) {
            // Delete is checked first, so that a full emoji list cannot turn the delete cell into
            // an emoji selection.
            if (emojiPageAdapter.isDelClicked(adapterPosition)) {
                emojiTouchListener?.onEmojiDeleted()
            } else {
                val data = emojiPageAdapter.getEmojiIcon(adapterPosition)
                data?.also {
                    emojiTouchListener?.onEmojiSelected(it, adapterPosition)
                }
            }
        }

        override fun onItemLongClick(itemView: View, adapterPosition: Int) {
            val data = emojiPageAdapter.getEmojiIcon(adapterPosition)
            // Cells without an emoji give no long-press callback.
            data?.also {
                emojiTouchListener?.onEmojiLongPressed(
                    itemView, it, adapterPosition,
                    layoutManager.spanCount
                )
            }
        }

        override fun onCancel() {
            emojiTouchListener?.onCancel()
        }
    }

    interface OnEmojiTouchListener {
        fun onEmojiSelected(data: EmojiIcon, position: Int)
        fun onEmojiDeleted()
        fun onCancel()
        fun onEmojiLongPressed(itemView: View, data: EmojiIcon, position: Int, spanCount: Int)
    }
}
