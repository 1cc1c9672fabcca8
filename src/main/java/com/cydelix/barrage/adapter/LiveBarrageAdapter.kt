/*
 * Keeps a private list of barrage messages and shows each one as a single text row: a user name
 * shown in a colour, then the message content. setItems replaces the whole list, addList appends
 * to the end, and delete removes one row. Each of these calls the matching RecyclerView notify
 * method, so rows animate correctly. getItems returns the backing list itself, so callers who
 * change it must send the notify calls themselves.
 */
package com.cydelix.barrage.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydelix.barrage.model.LiveBarrageModel
import com.cydelix.barrage.util.LiveBarrageUtil
import com.cydelix.tangmeeting.R

class LiveBarrageAdapter : RecyclerView.Adapter<LiveBarrageAdapter.BarrageVH>(), View.OnClickListener {
    private val barrageList = ArrayList<LiveBarrageModel>()

    class BarrageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content: TextView = itemView.findViewById(R.id.gnet_barrage_chat_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarrageVH {
        return BarrageVH(LayoutInflater.from(parent.context).inflate(R.layout.gnet_live_barrage_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: BarrageVH, position: Int) {
        // getItem returns null for an out-of-range position, and then nothing is bound.
        val model = getItem(position)
        model?.let {
            val msgSpan = SpannableStringBuilder()
            // The ": " separator is added before the length check, so it counts toward the
            // 11-character limit.
            val userNameStr = it.userName + ": "
            var userNameSpan = userNameStr
            // Long names keep the first 5 and last 6 characters around an ellipsis
            if ( userNameSpan.length > 11) {
                // For "Alexandria", the prefix "Alexandria: " has 12 characters and becomes
                // "Alexa" + "..." + "dria: ". The ending always keeps the ": " separator.
                userNameSpan = userNameSpan.subSequence(0, 5).toString()+ "..."+  userNameSpan.subSequence(userNameSpan.length - 6, userNameSpan.length).toString()
            }
            val userNameSpanable = SpannableString(userNameSpan)

            // The colour comes from the full userName, not from the shortened text.
            val span = ForegroundColorSpan(LiveBarrageUtil.getNameAvatarColor(it.userName))
            // The span covers the whole shown prefix, separator included, so only the message
            // content keeps the default colour.
            userNameSpanable.setSpan(span, 0, userNameSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            msgSpan.append(userNameSpanable)
            msgSpan.append(it.content)

            holder.content.text = msgSpan

            // Rows are recycled, so this resets any alpha change left over from an earlier use.
            holder.itemView.alpha = 1.0f
            // Records when the row was bound, in milliseconds.
            holder.itemView.tag=System.currentTimeMillis()
        }
    }

    override fun getItemCount(): Int {
        return barrageList.size;
    }

    fun setItems(dataList: List<LiveBarrageModel>) {
        barrageList.clear()
        barrageList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun getItems():  MutableList<LiveBarrageModel> {
      return  barrageList
    }

    fun delete(position: Int) {
        // Out-of-range positions are ignored, so nothing is removed or notified.
        if (position >= 0 && getItems().size > position) {
            barrageList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun addList(list: List<LiveBarrageModel>) {
        synchronized(this@LiveBarrageAdapter) {
            if (!list.isNullOrEmpty()) {
                // The old size is read before adding, so the inserted range starts at the old end.
                // With 3 items and 2 added, this notifies positions 3 and 4.
                val count = itemCount
                barrageList.addAll(list)
                notifyItemRangeInserted(count, list.size)
            }
        }
    }

    fun getItem(position: Int): LiveBarrageModel? {
        // Valid positions run from 0 to itemCount - 1; every other value gives null.
        return if (itemCount == 0 || position < 0 || position > itemCount - 1) {
            null
        } else barrageList[position]
    }

    override fun onClick(v: View?) {

    }
}
