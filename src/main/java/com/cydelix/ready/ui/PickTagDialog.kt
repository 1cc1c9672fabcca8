/*
 * Presents a bottom sheet with a single-choice list of tags. TagAdapter tracks the checked row and
 * writes the chosen string into tag, and the pick button passes that value to onPicked only once
 * something has been chosen. The cancel, rotation and pick paths all dismiss through dismissWith
 * and then set click to null, so any callback that runs after that finds no listener.
 */
package com.cydelix.ready.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.popup.core.BottomPopupView
import com.cydelix.components.QsToast
import com.cydelix.tangmeeting.R
import me.jessyan.autosize.utils.AutoSizeUtils

class PickTagDialog(
    context: Context,
    private val tags: MutableList<String>,
    var click: OnClickListener?,

    ) : BottomPopupView(context) {

    /**
     * An empty value means nothing has been picked yet, so a tag that is itself an empty string
     * can never be submitted.
     */
    private var tag: String = ""

    override fun getImplLayoutId(): Int = R.layout.gnet_dialog_pick_tag

    override fun onCreate() {
        super.onCreate()

        findViewById<RecyclerView>(R.id.tagView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.tagView).adapter = TagAdapter(itemClickListener = {
            tag = it
        }).apply {
            setData(tags)
        }

        // Fewer than 3 tags get a 150dp minimum height, and more than 7 get a fixed 375dp height
        // so the list scrolls. Lists of 3 to 7 keep the layout's own height; for example, 8 tags
        // produce a 375dp list.
        if (tags.size < 3) {
            findViewById<RecyclerView>(R.id.tagView).minimumHeight = AutoSizeUtils.dp2px(context, 150f)
        } else if (tags.size > 7) {
            findViewById<RecyclerView>(R.id.tagView).layoutParams.height = AutoSizeUtils.dp2px(context, 375f)
        }

        findViewById<ImageView>(R.id.cancelBtn).setOnClickListener {
            dismissWith { click?.onCancel();click = null }
        }
        findViewById<TextView>(R.id.pickBtn).setOnClickListener {
            if (tag.isEmpty()) {
                QsToast.show(context, context.resources.getString(R.string.gnet_tag_pick_toast))
            } else {
                dismissWith { click?.onPicked(tag);click = null }
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // The lambda reads click when it runs, not when it is posted. If click has been set to
        // null by then, no onCancel is sent; a dismissal that never clears click reports onCancel
        // after the animation.
        Handler().postDelayed({ click?.onCancel() }, animationDuration.toLong())
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // 横竖屏切换时关闭弹窗并回调取消
        if (isShown) {
            dismissWith { click?.onCancel();click = null }
        }
    }

    interface OnClickListener {
        fun onPicked(tag: String)
        fun onCancel()
    }

    class TagAdapter(private val itemClickListener: (String) -> Unit) : RecyclerView.Adapter<TagAdapter.TagHolder>() {

        private var dataList = mutableListOf<String>()

        /**
         * A value of -1 means no row is checked; at most one row is checked at a time.
         */
        private var selIndex = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            TagHolder(LayoutInflater.from(parent.context).inflate(R.layout.gnet_item_join_tag, parent, false))

        override fun onBindViewHolder(holder: TagHolder, position: Int) {
            holder.gnet_tag.text = dataList[position]

            if (position == selIndex) {
                holder.pickView.setImageResource(R.drawable.gnet_ic_item_checked)
            } else {
                // Clearing the image is needed because row views are recycled and could still show
                // the check from another position.
                holder.pickView.setImageResource(0)
            }

            holder.item.setOnClickListener {
                // notifyDataSetChanged rebinds every row so the previous check disappears. The
                // position used here is the one captured when this row was bound.
                selIndex = position
                notifyDataSetChanged()
                itemClickListener.invoke(dataList[position])
            }
        }

        override fun getItemCount() = dataList.size

        fun setData(dataList: MutableList<String>) {
            // Keeps the caller's list reference rather than a copy, and selIndex keeps its value
            // across calls.
            this.dataList = dataList
            notifyDataSetChanged()
        }

        class TagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val item: ConstraintLayout = itemView.findViewById(com.cydelix.tangmeeting.R.id.item)
            val gnet_tag = itemView.findViewById<TextView>(com.cydelix.tangmeeting.R.id.gnet_tag)
            val pickView = itemView.findViewById<ImageView>(com.cydelix.tangmeeting.R.id.pickView)
        }
    }
}
