/*
 * Shows a user either as a loaded picture or, when no picture URL is given, as the first character
 * of the name on a round coloured badge. showAvatar picks the mode and toggles which of the two
 * inflated child views is visible. For names, it derives a stable colour from a 31-based hash of
 * the name.
 */
package com.sellelor.interaction.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sellelor.common.widget.view.CircleImageView
import com.sellelor.imageloader.ImageLoader
import com.sellelor.interaction.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class UserAvatarLayout : FrameLayout {

    private lateinit var userName: TextView
    private lateinit var userAvatar: CircleImageView

    /**
     * These are the badge colours for names, and a given name always maps to the same entry.
     */
    private val colors = arrayOf(
        "#4f8bff",
        "#01b896",
        "#fe9162"
    )

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(context, R.layout.gnet_layout_avatar, this)
        initView()
    }

    private fun initView() {
        userName = findViewById(R.id.user_name)
        userAvatar = findViewById(R.id.user_avatar)
    }

    fun setTextSize(dp: Int) {
        userName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat())
    }

    fun setText(text: String?) {
        if (!text.isNullOrEmpty()) {
            // Keeps only the first UTF-16 unit, and null or empty input leaves the previous text
            // in place.
            userName.text = text.substring(0, 1)
        }
    }

    fun setTextColor(color: Int) {
        userName.setTextColor(color)
    }

    fun setTextBackground(color: Int) {
        userName.background = createShapeDrawable(getRadius(), color)
    }

    private fun getRadius(): Float {
        // Half the shorter side turns a square badge into a circle, but the value is 0 before the
        // view has been laid out, which gives square corners.
        return Math.min(height, width) / 2f
    }

    // 生成圆角背景
    private fun createShapeDrawable(radius: Float, color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        // 单色
        drawable.setColor(color)
        // 圆角
        drawable.cornerRadius = radius
        return drawable
    }

    fun setAvatar(url: String?) {
        if (!url.isNullOrEmpty()) {
            ImageLoader.with(context)
                .centerCrop()
                .circleTransform()
                .load(url)
                .into(userAvatar)
        }
    }

    fun showAvatar(name: String?, avatarUrl: String?) {
        // Runs the update on the main thread in a newly created MainScope.
        MainScope().launch {
            if (avatarUrl.isNullOrEmpty()) {
                userName.visibility = VISIBLE
                userAvatar.visibility = GONE
                setTextSize(16)
                setTextBackground(getNameAvatarColor(name))
                setTextColor(ContextCompat.getColor(context, R.color.gnet_white))
                setText(name)
            } else {
                userName.visibility = GONE
                userAvatar.visibility = VISIBLE
                setAvatar(avatarUrl)
            }
        }
    }

    private fun getNameAvatarColor(username: String?): Int {
        // abs keeps the index in 0..2 even for negative hashes. For example, "ab" hashes to 97·31
        // + 98 = 3105, and 3105 % 3 = 0 selects the first colour; null hashes as the empty string
        // to 0.
        return Color.parseColor(colors[abs(hashCode(username) % colors.size)])
    }

    private fun hashCode(text: String?): Int {
        var h = 0
        val s = text ?: ""
        val len = s.length

        var index = 0
        while (index < len) {
            // Int overflow wraps, so the result matches String.hashCode.
            h = 31 * h + s[index++].code
            if (h > Integer.MAX_VALUE || h < Integer.MIN_VALUE) {
                h = h and 0.inv()
            }
        }
        return h
    }
}
