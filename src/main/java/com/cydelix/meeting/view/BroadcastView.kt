/*
 * Shows a sliding banner for a team message, made of a prefix plus text, a thumbnail, or an
 * unknown-message notice. It hides itself after 15 seconds. show sets the content by message type,
 * makes the banner visible and restarts one shared countdown. Both the close button and the
 * countdown end in dismiss. dismiss plays the slide-out animation, whose end listener sets the
 * view to GONE. Taps on the banner or image are forwarded to the optional listener.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.imageloader.ImageLoader
import com.cydelix.meeting.team.bean.TeamImageData
import com.cydelix.meeting.team.bean.TeamMessage
import com.cydelix.meeting.team.bean.TeamMessageContentType
import com.cydelix.tangmeeting.R

class BroadcastView : ConstraintLayout {

    /**
     * Delegating to the two-argument constructor keeps inflation and init in one place.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflation must come before init, because init looks up the child views by id.
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_broadcast, this)
        init()
    }

    private lateinit var outAnimation: Animation
    private lateinit var inAnimation: Animation
    private lateinit var contentTv: TextView
    private lateinit var imageView: ImageView
    private lateinit var container: ViewGroup
    private var timer: CountDownTimer? = null

    private fun init() {
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.gnet_broadcast_slide_out_right)
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.gnet_broadcast_slide_in_right)
        outAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The view is hidden only when the slide-out finishes, so dismiss does not cut the
                // animation short.
                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        contentTv = findViewById(R.id.gnet_broadcast_content)
        contentTv.isSelected = true
        contentTv.isFocusable = true
        contentTv.isFocusableInTouchMode = true
        imageView = findViewById(R.id.gnet_broadcast_image)
        container = findViewById(R.id.gnet_broadcast_container)
        findViewById<ImageView>(R.id.gnet_broadcast_close).setOnClickListener {
            dismiss()
        }
        // A tap anywhere on the banner is forwarded; with no listener set it does nothing.
        setNoDoubleClickListener {
            onBroadcastViewClickListener?.onItemViewClick()
        }
    }

    fun show(contentPrefix: String, message: TeamMessage) {
        startAnimation(inAnimation)
        // The prefix is set first, so a type with no branch shows the prefix alone.
        contentTv.text = contentPrefix
        // The image is hidden by default, and only the IMAGE branch shows it again.
        imageView.visibility = View.GONE
        when (message.type) {
            TeamMessageContentType.TEXT -> renderTextContent(contentPrefix, message)

            TeamMessageContentType.IMAGE -> renderImageContent(message)

            TeamMessageContentType.UNKNOWN -> renderUnknownContent(contentPrefix)
            else -> Unit
        }
        visibility = View.VISIBLE
        // The timer is created once and reused. Calling start again resets the 15-second deadline,
        // so a new message keeps the banner up longer.
        if (timer == null) {
            initTimer()
        }
        timer?.start()
    }

    private fun renderTextContent(messagePrefix: String, teamMessage: TeamMessage) {
        container.setBackgroundResource(R.drawable.gnet_broadcast_display_bg)
        // TEXT messages must carry a String; any other payload throws ClassCastException here.
        contentTv.text = messagePrefix + (teamMessage.data as String)
    }

    private fun renderImageContent(teamMessage: TeamMessage) {
        container.setBackgroundResource(R.drawable.gnet_broadcast_display_bg_corner_14)
        imageView.visibility = View.VISIBLE
        val data = teamMessage.data as TeamImageData
        ImageLoader.with(context).load(data.thumbUrl)
            .placeHolder(R.drawable.picture_image_placeholder)
            .centerCrop().into(imageView)
        // The click listener is set again for each image message, so it always reports the latest
        // image data.
        imageView.setNoDoubleClickListener {
            onBroadcastViewClickListener?.onImageViewClick(data)
        }
    }

    private fun renderUnknownContent(messagePrefix: String) {
        container.setBackgroundResource(R.drawable.gnet_broadcast_display_bg)
        val unknownMsg = context.getString(R.string.gnet_team_unknown_msg)
        contentTv.text = messagePrefix + unknownMsg
    }

    fun dismiss() {
        startAnimation(outAnimation)
        // Cancelling stops the countdown from calling dismiss a second time after a manual close.
        timer?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The timer and both animations are stopped on detach, so no callbacks reach a removed
        // view.
        timer?.cancel()
        inAnimation.cancel()
        outAnimation.cancel()
    }

    private fun initTimer() {
        // 15 * 1000L gives a 15000 ms run with 1000 ms ticks; only onFinish acts.
        timer = object : CountDownTimer(15 * 1000L, 1000L) {
            override fun onFinish() {
                dismiss()
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }
    }

    interface OnBroadcastViewClickListener {
        fun onImageViewClick(imageData: TeamImageData)

        fun onItemViewClick()
    }

    /**
     * The listener is optional, and each callback site skips the call when it is null.
     */
    var onBroadcastViewClickListener: OnBroadcastViewClickListener? = null
}
