/*
 * Shows hand-up entries sorted by their natural order in a RecyclerView, with one placeholder row
 * when the list is empty. setData replaces the list with a sorted copy and redraws everything;
 * addData, changeData and removeData edit that same list in place inside a MainScope coroutine, so
 * each edit and its notification run on the main thread. Row clicks are relayed through
 * onClickCallBack.
 */
package com.cydelix.meeting.handup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.tangmeeting.R
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 举手列表界面，适配器
 */
class HandUpListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val EMPTY = 1
    /**
     * Stays null until setData runs, so addData, changeData and removeData do nothing before then.
     */
    private var mData: MutableList<HandUpData>? = null
    var onClickCallBack: OnClickCallBack? = null

    interface OnClickCallBack {
        fun onPreviewPhoto(path: String?)
        fun onClick(handUpData: HandUpData)
    }

    class EmptyVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == EMPTY) {
            val ft = LayoutInflater.from(parent.context).inflate(R.layout.gnet_handup_empty, parent, false)
            EmptyVH(ft)
        } else {
            val ft = LayoutInflater.from(parent.context).inflate(R.layout.gnet_handup_list_item, parent, false)
            HandUpVH(ft)
        }
    }

    override fun getItemCount(): Int {
        val cnt = mData?.size ?: 0
        // Empty or null data still counts one row; getItem gives null for it, which
        // getItemViewType maps to EMPTY.
        return if (cnt == 0) 1 else cnt
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) == null) EMPTY else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HandUpVH) {
            // The listener is rebuilt on each bind and reads onClickCallBack only at click time,
            // so a callback set later still gets events.
            holder.bindData(getItem(holder.layoutPosition))
            holder.itemClickListener = object : HandUpVH.OnHandUpItemClickListener {
                override fun onImageViewClicked(position: Int, view: View, path: String) {
                    onClickCallBack?.onPreviewPhoto(path)
                }

                override fun onHandActionClicked(data: HandUpData) {
                    onClickCallBack?.onClick(data)
                }
            }
        }
    }

    private fun getItem(position: Int): HandUpData? {
        return mData?.let {
            if (position >= 0 && position <= it.size - 1) {
                it[position]
            } else null
        }
    }

    /**
     * 为数据集合赋值
     */
    fun setData(data: List<HandUpData>?) {
        // A fresh copy, so the later in-place edits never touch the caller's list; null input
        // becomes an empty list.
        val list = mutableListOf<HandUpData>()
        data?.let {
            list.addAll(it)
        }
        list.sort()
        mData = list
        notifyDataSetChanged()
    }

    /**
     * 添加数据
     */
    fun addData(data: HandUpData) {
        mData?.let {
            MainScope().launch {
                // Entries already present by equality are skipped, so repeated adds don't
                // duplicate rows.
                val index = it.indexOf(data)
                if (index == -1) {
                    var insertIndex = 0
                    // Inserts after the last entry ordered before data, else at the front: with
                    // ordered values [1, 3] and a new 2, index 1 fails, index 0 passes, so it goes
                    // in at index 1.
                    for (i in it.size - 1 downTo 0) {
                        if (it[i] < data) {
                            insertIndex = i + 1
                            break
                        }
                    }
                    it.add(insertIndex, data)
                    if (it.size == 1) notifyItemChanged(0) else notifyItemInserted(insertIndex)
                }
            }
        }
    }

    /**
     * 改变数据
     */
    fun changeData(data: HandUpData) {
        mData?.let {
            MainScope().launch {
                // The equal entry (oldIndex) is taken out and the new value goes in after the
                // last entry ordered at or before it (newIndex).
                val oldIndex = it.lastIndexOf(data)
                if (oldIndex != -1) {
                    it.removeAt(oldIndex)
                    var newIndex = 0
                    for (i in it.size - 1 downTo 0) {
                        if (it[i] <= data) {
                            newIndex = i + 1
                            break
                        }
                    }
                    it.add(newIndex, data)
                    if (oldIndex != newIndex) {
                        // Example: ordered values [1, 2, 5] where the entry at 0 becomes 4 give
                        // newIndex 1 and oldIndex 0, and reinserting yields [2, 4, 5]; rows 0 to 1
                        // are then moved and rebound.
                        notifyItemMoved(oldIndex, newIndex)
                        notifyItemRangeChanged(min(oldIndex, newIndex), abs(oldIndex - newIndex) + 1)
                    } else {
                        notifyItemChanged(oldIndex)
                    }
                }
            }
        }
    }

    /**
     * 删除数据
     */
    fun removeData(data: HandUpData) {
        mData?.let {
            MainScope().launch {
                // The break right after removeAt also ends iteration before the modified list
                // would throw ConcurrentModificationException.
                for ((index, handupData) in it.withIndex()) {
                    if (handupData == data) {
                        it.removeAt(index)
                        if (it.isEmpty()) {
                            notifyItemChanged(0)
                        } else {
                            notifyItemRemoved(index)
                            notifyItemRangeChanged(index, it.size - index)
                        }
                        break
                    }
                }
            }
        }
    }

}
