/*
 * Renders a user's tile without video: an avatar, a one-line title and an optional prize badge.
 * The title is an optional speaker prefix, then the user name, then a role label. After the text
 * view is laid out, a share icon span covers the prefix characters. Loading runs on attach and on
 * every config update, and each run rebuilds the title from the current viewInstance user.
 */
package com.cydelix.meeting.pool

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.widget.view.CenteredImageSpan
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarLayout
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R

open class PlaceHolderView : BaseMediaView, IPrizeView {

    protected var mNameView: TextView? = null
    protected var mAvatarView: UserAvatarLayout? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun provideContentLayout(): Int {
        return R.layout.gnet_layout_video_holder
    }

    /**
     * Binds the avatar and name views from the root layout. Until this runs, both stay null and
     * updateName skips them through its safe calls.
     */
    override fun init(context: Context) {
        super.init(context)
        mAvatarView = mRootView.findViewById(R.id.gnet_video_holder_avatar)
        mNameView = mRootView.findViewById(R.id.gnet_video_holder_name)
    }

    override fun startLoad() {
        updateName()
        super.startLoad()
    }

    open fun updateName() {
        // With no user there is nothing to show, so the previous title and avatar are left as they
        // are.
        if (viewInstance == null || viewInstance?.user == null) {
            return
        }
        // 格式：【共享】主讲人姓名【Host】

        var user: GNetUser?
        var userName = ""
        var roleText = ""
        var shareImageSpan: ImageSpan? = null

        viewInstance.let {
            user = it!!.user
            userName = user?.userName?: ""
            roleText = user?.let { getRoleText(it) }?:""

            var shareDrawable =
                ResUtils.getDrawable(context,
                    if (user?.isShare == true) R.drawable.gnet_ic_pool_share_on else R.drawable.gnet_ic_pool_share_off_overall)
            val px = DensityUtils.dp2px(context, 18F)
            // An ImageSpan draws its drawable within the drawable's bounds, so the bounds are set
            // here to an 18dp square.
            shareDrawable.setBounds(0, 0, px, px)
            // Since && binds tighter than ||, the icon goes to any sharing user or to a main
            // speaker who is not the host. For example, isShare false, main speaker true and host
            // true gives false.
            val promoteMainSpeaker = user?.isShare == true || user?.isRoleMainSpeaker() == true &&
                    user?.isRoleMaster() == false
            if (promoteMainSpeaker) {
                shareImageSpan = CenteredImageSpan(shareDrawable)
            }
        }

        var mainSpeaker = ""
        if (shareImageSpan != null) {
            // The prefix string only reserves characters; the layout callback below draws the
            // share icon over exactly this range.
            mainSpeaker = mContext.getString(R.string.gnet_user_list_speaker)
        }
        val title = mainSpeaker + userName + roleText
        mNameView?.text = title
        mNameView?.apply {
            // The listener removes itself on its first call, so it fires once per updateName, and
            // the plain-text title shows until layout completes.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val span = shareImageSpan ?: return
                    if (mainSpeaker.isEmpty() || text.toString() != title) {
                        return
                    }
                    // 用共享图标替换主讲人前缀
                    val spannable = SpannableString(title)
                    // The span runs from index 0 to the prefix length, so those characters become
                    // the icon while the name and role label stay as text.
                    spannable.setSpan(span, 0, mainSpeaker.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text = spannable
                }
            })
        }
        mAvatarView?.let {
            val user = viewInstance!!.user
            // 更新头像
            UserAvatarHelper.updateUserAvatar(user, it)
        }
    }

    /**
     * Host takes priority over guest. A host gets the host label, possibly changed by
     * replaceHostRoleNameIfNeeded; a guest gets the guest label; anyone else gets an empty string.
     */
    private fun getRoleText(user: GNetUser): String {
        var roleText = ""

        if (user.isRoleMaster()) {
            roleText = mContext.getString(R.string.gnet_user_list_host)
            roleText = replaceHostRoleNameIfNeeded(roleText)
        } else if (user.isGuest()) {
            roleText = mContext.getString(R.string.gnet_user_role_guest)
        }
        return roleText
    }

    override fun updateConfig() {
        updateName()
        super.updateConfig()
    }

    override fun onPullUp() {
    }

    override fun onPullDown() {
    }

    override fun updatePrize(prizeType: Int, prizeCount: Int) {
        // A count of zero hides the badge; any other count shows it with the number as text.
        if (prizeCount == 0){
            val layout: ConstraintLayout = findViewById(R.id.prize_layout) ?: return
            layout.visibility = View.GONE
        }else{
            val layout: ConstraintLayout = findViewById(R.id.prize_layout) ?: return
            layout.visibility = View.VISIBLE
            val imageView: ImageView = layout.findViewById(R.id.prize_img)
            val numberView: TextView = layout.findViewById(R.id.prize_text)
            numberView.text = prizeCount.toString()
            when (prizeType) {
                1 -> {
                    imageView.setBackgroundResource(R.drawable.gnet_prize_star)
                }
                // Type 2 leaves the icon background as it was set before; every other type uses
                // the star.
                2 -> {
                }
                else -> {
                    imageView.setBackgroundResource(R.drawable.gnet_prize_star)
                }
            }
        }
    }

    override fun getPrizeLayout(userId: Long): Pair<View?, View?>? {
        // Only the tile whose instance belongs to userId returns its badge views; any other tile
        // returns null.
        return if (viewInstance != null && userId == viewInstance?.userId) {
            val layout: ConstraintLayout? = findViewById(R.id.prize_layout)
            val imageView: ImageView? = findViewById(R.id.prize_img)
            Pair(layout, imageView)
        } else null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoad()
    }
}
