/*
 * An overlay for a user tile that shows a share icon, a role and nickname label, and a
 * camera-error icon. The init block inflates the layout and loads the share icon from the shareSrc
 * attribute through SkinManager. updateRoleShare is the only update path and derives every visible
 * state from one GNetUser and an optional ViewInstance.
 */
package com.cydelix.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.skin.SkinManager
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R
import com.cydelix.user.view.EllipsisTextView

class UserRoleShareLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private val shareIv: ImageView
    private val roleTv: EllipsisTextView //包含nick
    private val cameraErrorIv: ImageView

    init {
        FrameLayout.inflate(context, R.layout.gnet_layout_user_role_share, this)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.UserRoleShareLayout)
        // Falls back to resource id 0 when the attribute is not set.
        val shareDrawableId = typeArray.getResourceId(R.styleable.UserRoleShareLayout_shareSrc, 0)
        // The TypedArray is recycled right after its single read, because it is pooled.
        typeArray.recycle()
        shareIv = findViewById(R.id.gnet_pool_user_share)
        shareIv.setImageDrawable(SkinManager.getDrawable(context, shareDrawableId))
        roleTv = findViewById(R.id.gnet_pool_user_role)

        cameraErrorIv = findViewById(R.id.gnet_pool_user_camera_error)
    }

    /**
     * 更新角色与共享的显示与隐藏
     */
    fun updateRoleShare(user: GNetUser, viewInstance: ViewInstance?=null, hideTips: Boolean=false, showCameraError: Boolean=false) {//viewInstance 副屏传多路视频流名称
        //角色显示
        val role = if (!hideTips) user.getRoleText() else ""
        // Branch order sets priority: hideTips wins, then sharing, then a main speaker who is not
        // the host.
        when {
            //隐藏tip布局类型
            hideTips -> shareIv.visibility = View.GONE

            user.isShare -> {//共享优先级最高
                shareIv.visibility = View.VISIBLE
            }
            //主讲人
           user.isRoleMainSpeaker && !user.isRoleMaster -> {
                shareIv.visibility = View.VISIBLE
           }
            else -> shareIv.visibility = View.GONE
        }
        // A main speaker who is not sharing gets a visible icon in the unselected state.
        shareIv.isSelected = user.isShare

        // 根据当前view重新组装用户名, 副流则显示 xxx 10
        var nick = user.userName
        //副流名称显示优先级：vd>流序号默认
        if (viewInstance != null) {
            val deviceId = viewInstance.deviceId
            // If vd is non-empty but no entry has d equal to deviceId, the let returns null,
            // so the stream-index fallback applies. On a match,
            // "Alice" with n "Cam2" becomes "Alice Cam2".
            user.customStr?.vd?.takeIf { it.isNotEmpty() }?.let {
                for (vd in it) {
                    if (vd.D == deviceId) {
                        nick = "$nick ${vd.N}"
                        return@let Unit
                    }
                }
                null
            } ?: run { //默认取streamIds and index
                val streamId = viewInstance.groupId
                user.streamIds?.let {
                    // The number is 1-based: with streamIds [a, b, c] and groupId b, "Alice"
                    // becomes "Alice 2". A single stream, or a view that is not video, keeps the
                    // bare name.
                    if (it.size > 1 && viewInstance.isVideo) { //多路视频流
                        for ((i, sId) in it.withIndex()) {
                            if (streamId == sId) {
                                nick = "$nick ${i + 1}"
                                break
                            }
                        }
                    }
                }
            }
        }

        //提示, 主持人
        roleTv.setup(nick, role)
        cameraErrorIv.visibility = if (!showCameraError) View.GONE else View.VISIBLE
    }

    private fun GNetUser.getRoleText(): String {
        return when {
            // The host check comes first, so a user flagged both as host and as guest shows the
            // host text.
            isRoleMaster -> context.getString(R.string.gnet_user_list_host).replaceHostRoleNameIfNeeded()
            isGuest -> context.getString(R.string.gnet_user_role_guest)
            else -> ""
        }
    }
    /**
     * 获取奖品布局和奖品图片
     */
    fun getPrizeLayout() : Pair<View, View>? {
        val prizeLayout = findViewById<ConstraintLayout>(R.id.prize_layout)
        val prizeImg = findViewById<ImageView>(R.id.prize_img)
        // Returns null unless the inflated layout contains both views.
        return if (prizeLayout != null && prizeImg != null)  Pair(prizeLayout,prizeImg) else null

    }
    fun updatePrize(prizeType: Int=1, prizeCount: Int=0) {
    }
}
