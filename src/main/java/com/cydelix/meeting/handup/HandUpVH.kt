/*
 * Binds one hand-up entry into a recycled list row: avatar, name, an action button styled by
 * state, and a column of question text and images parsed from JSON. bindData drives the private
 * update methods in order; the adapter sets itemClickListener on each bind, and the button and
 * image views forward clicks through it. Because rows are reused, each bind clears and rebuilds
 * the question column and replaces the button's click listener.
 */
package com.cydelix.meeting.handup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.ResUtils
import com.sellelor.emoji.view.EmojiTextView
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarLayout
import com.cydelix.media.GlideEngine
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R
import org.json.JSONArray

/**
 * 举手列表界面，ViewHolder
 */
class HandUpVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var context: Context = itemView.context
    var avatarLayout: UserAvatarLayout = itemView.findViewById(R.id.gnet_handup_item_avatar)
    var nameTv: TextView = itemView.findViewById(R.id.gnet_handup_item_name)
    var actionTv: TextView = itemView.findViewById(R.id.gnet_handup_btn)
    var contentLt: LinearLayout = itemView.findViewById(R.id.gnet_handup_content_lt)

    /**
     * Read at click time, so reassigning it redirects clicks from views that are already bound.
     */
    var itemClickListener: OnHandUpItemClickListener? = null

    interface OnHandUpItemClickListener {
        fun onImageViewClicked(position: Int, view: View, path: String)
        fun onHandActionClicked(data: HandUpData)
    }

    /**
     * 绑定数据
     */
    fun bindData(data: HandUpData?) {
        actionTv.visibility = View.VISIBLE
        // A null entry only makes the button visible and leaves the rest as previously bound.
        data?.run {
            updateAvatar(this.user)
            nameTv.text = this.user?.userName ?: ""
            updateHandUpState(this)
            updateHandAsk(this)
        }
    }

    /**
     * 绑定用户头像数据
     */
    private fun updateAvatar(user: GNetUser?) {
        user?.let {
            UserAvatarHelper.updateUserAvatar(it, avatarLayout)
        }
    }

    /**
     * 更新举手状态
     */
    private fun updateHandUpState(data: HandUpData) {
        // Only states 1 and 2 restyle the button; any other state keeps the look from the last
        // bind.
        if (data.state == 1) {
            //允许发言
            actionTv.run {
                setBackgroundResource(R.drawable.gnet_green_border_btn_bg)
                setTextColor(ContextCompat.getColor(context, R.color.gnet_common_green_color))
                setText(R.string.gnet_meeting_handup_allow)
            }
        } else if (data.state == 2) {
            //取消发言
            actionTv.run {
                setBackgroundResource(R.drawable.gnet_red_border_btn_bg)
                setTextColor(ContextCompat.getColor(context, R.color.gnet_common_red_color))
                setText(R.string.gnet_meeting_handup_cancel_speak)
            }
        }
        // Captures this entry, so a click reports the data bound most recently.
        actionTv.setOnClickListener {
            itemClickListener?.onHandActionClicked(data)
        }
    }

    /**
     * 更新举手问题内容
     */
    private fun updateHandAsk(handUpData: HandUpData) {
        // Cleared first because the holder is reused; otherwise content from earlier binds would
        // pile up.
        contentLt.removeAllViews()
        try {
            // askJson is an array of objects with an int "type" (0 text, 1 image) and a "value";
            // other types are ignored. Example: [{"type":0,"value":"a"},{"type":1,"value":"b"}]
            // adds a text view, then an image view.
            val array = JSONArray(handUpData.askJson)
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                val type = item.getInt("type")
                when (type) {
                    0 -> {
                        insertTextView(contentLt, item.optString("value"))
                    }
                    1 -> {
                        insertImageView(contentLt, item.optString("value"))
                    }
                }
            }
        } catch (e: Throwable) {
            // Bad JSON or a missing "type" stops parsing here; views added before the failure
            // remain.
            e.printStackTrace()
        }
    }

    /**
     * 添加文字
     */
    private fun insertTextView(container: ViewGroup, msg: String?) {
        // Null or empty text adds nothing.
        if (msg.isNullOrEmpty()) return
        EmojiTextView(context).apply {
            textSize = 14f
            // 14sp text with 20dp emoji icons, spaced 8dp below the previous view.
            setEmojiIconSize(DensityUtils.dp2px(context, 20f))
            setTextColor(ResUtils.getColor(context, R.color.gnet_skin_alpha_70_black))
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = DensityUtils.dp2px(this@HandUpVH.context, 8f)
            layoutParams = params
        }.also {
            container.addView(it)
        }.also {
            // The text is set after the view is attached to the container.
            it.text = msg
        }
    }

    /**
     * 添加图片
     */
    private fun insertImageView(container: ViewGroup, path: String?) {
        if (path.isNullOrEmpty()) return
        ImageView(context).apply {
            // With adjustViewBounds the image keeps its aspect ratio while capped at 250dp wide.
            maxWidth = DensityUtils.dp2px(context, 250f)
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Images get a larger 12dp top gap than text.
            params.topMargin = DensityUtils.dp2px(this@HandUpVH.context, 12f)
            layoutParams = params
        }.also {
            container.addView(it)
        }.also {
            GlideEngine.createGlideEngine().loadWaitLayout(context, path, it)
        }.also {
            it.setOnClickListener {
                // layoutPosition is read when clicked, so it reflects the row's current place.
                itemClickListener?.onImageViewClicked(layoutPosition, it, path)
            }
        }
    }


}
