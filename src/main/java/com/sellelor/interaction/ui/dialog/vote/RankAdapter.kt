/*
 * Shows at most the top ten rank entries in a RecyclerView, diffing each new list against the
 * current one so that only changed rows are updated. Avatars are looked up in userMap by the
 * user's tempUserId. updateUserMap does not rebind rows, so rows bound earlier keep their old
 * avatar until they are bound again. Each row shows a medal or a rank number, the user's name, a
 * result string built from rightNumber, and a minutes'seconds'' duration.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.interaction.R
import com.sellelor.interaction.data.RankInfo
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.ui.view.UserAvatarLayout

class RankAdapter : RecyclerView.Adapter<RankAdapter.ViewHolder>() {

    private val rankList by lazy {
        arrayListOf<RankInfo>()
    }

    private val userMap: MutableMap<String, UserInfo> by lazy {
        hashMapOf<String, UserInfo>()
    }

    fun updateRankList(dataList: List<RankInfo>) {
        // 最多显示前10名
        val newList = if (dataList.size > 10) dataList.subList(0, 10) else dataList
        // The callback holds rankList itself, so the diff must be computed before the list is
        // cleared and refilled; updates are dispatched only after the new contents are in place.
        val diffCallback = DiffCallback(rankList, newList)
        val result = DiffUtil.calculateDiff(diffCallback)
        rankList.clear()
        rankList.addAll(newList)
        result.dispatchUpdatesTo(this)
    }

    fun updateUserMap(userList: Map<String, UserInfo>) {
        userMap.clear()
        userMap.putAll(userList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.gnet_item_rank, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewHolder(rankList[position], position)
    }

    override fun getItemCount() = rankList.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindViewHolder(info: RankInfo, position: Int) {
            val iconView: ImageView = itemView.findViewById(R.id.rank_icon)
            val rankView: TextView = itemView.findViewById(R.id.rank_text)
            val avatarView: UserAvatarLayout = itemView.findViewById(R.id.avatar_img)
            val nameView: TextView = itemView.findViewById(R.id.voter_name)
            val resultView: TextView = itemView.findViewById(R.id.rank_result)
            val durationView: TextView = itemView.findViewById(R.id.rank_duration)
            val context = durationView.context
            val rank = info.index
            when {
                // For ranks 1–3, a non-zero rightNumber shows a medal and empty text; zero right
                // answers clears the background with resource 0 and shows the number instead.
                rank < 4 -> {
                    when (rank) {
                        1 -> iconView.setBackgroundResource(if (info.rightNumber != 0) R.drawable.gnet_rank_no_1 else 0)
                        2 -> iconView.setBackgroundResource(if (info.rightNumber != 0) R.drawable.gnet_rank_no_2 else 0)
                        3 -> iconView.setBackgroundResource(if (info.rightNumber != 0) R.drawable.gnet_rank_no_3 else 0)
                    }
                    rankView.text = if (info.rightNumber != 0) {
                        ""
                    } else {
                        rank.toString()
                    }
                }
                else -> {
                    // Rows are recycled, so the medal from an earlier binding has to be removed
                    // here.
                    iconView.background = null
                    rankView.text = rank.toString()
                }
            }
            if (info.user != null) {
                // If the map has no entry for the id, the avatar is shown with a null image.
                val userInfo = userMap[info.user?.tempUserId]
                avatarView.showAvatar(info.user!!.name, userInfo?.avatar)
            }
            nameView.text = info.user?.name
            resultView.text = context.getString(R.string.rank_result, info.rightNumber)
            // A null duration is shown as 0''.
            durationView.text = getDuration(info.duration ?: 0)
        }

        private fun getDuration(duration: Int): String {
            return when {
                // A negative duration gives "", 45 gives "45''", 60 gives "1'00''", and 125 gives
                // "2'5''", with the seconds not zero-padded.
                duration < 0 -> ""
                duration < 60 -> {
                    "${duration % 60}''"
                }
                duration == 60 -> {
                    "1'00''"
                }
                else -> {
                    "${duration / 60}'${duration % 60}''"
                }
            }
        }
    }

    class DiffCallback(var oldData: List<RankInfo>, var newData: List<RankInfo>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldData.size

        override fun getNewListSize(): Int = newData.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows match by RankInfo equality, while contents count as unchanged when the index is
            // equal, so a changed index rebinds the row.
            return oldData[oldItemPosition] == newData[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition].index == newData[newItemPosition].index
        }
    }
}
