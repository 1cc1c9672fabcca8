/*
 * Bottom meeting toolbar view that inflates a row of buttons and turns Long state codes for voice,
 * video, screen share and live streaming into icons, labels and visibility. Callers push states
 * through the setXxxState methods and speaking reports through updateSpeakingState. The view keeps
 * the last voice code, a speaking flag and the last share code, and the speaking logic reads the
 * first two back to choose the animation. Click handlers are attached by the setOnXxxClick
 * methods, and TOUCH_ENABLE gates them only at the moment they are attached. ConfigService decides
 * at construction and in showLiveLayout which buttons appear, and the getXxxBtnPosition methods
 * give callers anchor points for the buttons.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.skin.SkinManager
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import kotlinx.android.synthetic.main.gnet_layout_meeting_toolbar.view.*

class MeetingToolBar : LinearLayout {
    companion object {
        const val TAG = "MeetingToolBar"
    }


    // Codes accepted by setVoiceState: 0 is the initial state, 1 to 3 are VOIP and 4 to 6 are
    // phone audio, each in the order open, muted by self, muted by the host.
    object VoiceState {
        const val VOICE_STATE_SELECT: Long = -1
        const val VOICE_STATE_NONE = 0L//语音初始状态
        /*VOIP*/
        const val VOICE_STATE_VOIP_OPEN = 1L//语音已打开
        const val VOICE_STATE_VOIP_SELF_MUTE = 2L //语音自己关闭
        const val VOICE_STATE_VOIP_MASTER_MUTE = 3L //语音被主持人关闭
        /*电话*/
        const val VOICE_STATE_PHONE_OPEN = 4L//语音已打开
        const val VOICE_STATE_PHONE_SELF_MUTE = 5L //语音自己关闭
        const val VOICE_STATE_PHONE_MASTER_MUTE = 6L //语音被主持人关闭
    }

    // Last code passed to setVoiceState; updateSpeakingState and showSpeakingAnim read it, and
    // only the two OPEN codes allow a speaking animation.
    var VOICE_STATE = VoiceState.VOICE_STATE_NONE//1语音已打开,2语音自己关闭,3语音被主持人关闭
    // Tracks whether the speaking animation is showing: only showSpeakingAnim sets it true and
    // hideSpeakingAnim sets it false. Each new report is compared against it, so a repeated
    // identical report does nothing.
    var IS_SPEAKING = false//本地是否正在说话

    // Codes for setVideoState; NONE and ON draw the same icon and label and differ only in whether
    // the tip marker is shown.
    object VideoState {
        const val NONE: Long = 0//默认显示打开视频

        const val ON: Long = 1//已打开视频
        const val OFF: Long = 2//已关闭视频
        const val NO_AUTHORITY: Long = 3//没有权限
    }


     // Codes for setShareState; only SHARE_STATE_STARTED switches to the on icon and close label,
     // and the other three render identically.
     object ShareState {
        const val SHARE_STATE_NONE: Long = 0
        const val SHARE_STATE_NO_AUTHORITY: Long = 1
        const val SHARE_STATE_STARTED: Long = 2
        const val SHARE_STATE_STOPED: Long = 3
     }

    // Last code passed to setShareState; nothing in this view branches on it.
    var SHARE_STATE: Long = 0

    /**
     * 是否可点击
     */
    var TOUCH_ENABLE = true

    // Restores the static voice icon and cancels the animation before hiding its view. It clears
    // IS_SPEAKING first, so it also serves as the reset step at the start of setVoiceState.
    private fun hideSpeakingAnim() {
        IS_SPEAKING = false
        if (voice_img.visibility != View.VISIBLE) {
            voice_img.visibility = View.VISIBLE
        }
        if (voice_img_speaking.visibility == View.VISIBLE) {
            voice_img_speaking.cancelAnimation()
            voice_img_speaking.visibility = View.GONE
        }
    }

    // Swaps the static icon for the animated one. The asset depends on the voice channel and on
    // SkinManager's dark mode; for example, phone audio in the dark skin loads
    // gnet_meeting_phone_speaking_dark.json, which loops until hideSpeakingAnim cancels it. For
    // any other voice state the animated view is made visible but no asset is loaded or played.
    private fun showSpeakingAnim() {
        IS_SPEAKING = true
        if (voice_img.visibility == View.VISIBLE) {
            voice_img.visibility = View.GONE
        }
        if (voice_img_speaking.visibility == View.GONE) {
            voice_img_speaking.visibility = View.VISIBLE
        }
        if (VOICE_STATE == VoiceState.VOICE_STATE_VOIP_OPEN) {
            if (SkinManager.isDark) {
                voice_img_speaking.setAnimation("gnet_meeting_voip_speaking_dark.json")
            } else {
                voice_img_speaking.setAnimation("gnet_meeting_voip_speaking_white.json")
            }
            voice_img_speaking.loop(true)
            voice_img_speaking.playAnimation()
            voice_tip_img.visibility = View.GONE
            voice_txt.text =
                context.getString(R.string.gnet_toolbar_txt_voice_mute)
        } else if (VOICE_STATE == VoiceState.VOICE_STATE_PHONE_OPEN) {
            if (SkinManager.isDark) {
                voice_img_speaking.setAnimation("gnet_meeting_phone_speaking_dark.json")
            } else {
                voice_img_speaking.setAnimation("gnet_meeting_phone_speaking_white.json")
            }
            voice_img_speaking.loop(true)
            voice_img_speaking.playAnimation()
            voice_tip_img.visibility = View.GONE
            voice_txt.text =
                context.getString(R.string.gnet_toolbar_txt_voice_mute)
        }
    }


    constructor(context: Context?) : super(context)
    // Only this constructor inflates the toolbar layout and applies the ConfigService switches;
    // the one-argument constructor leaves the view empty. The whole bar shows only when a meeting
    // request exists and asks for the footer, so a null request hides it.
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.gnet_layout_meeting_toolbar, this)
       
        //显示底部按钮区域
        if (ConfigService.meetingReq?.isShowFootBar == true) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
        //是否显示共享
        if (ConfigService.enableShare()) {
            share_layout.visibility = View.VISIBLE
        } else {
            share_layout.visibility = View.GONE
        }
        //是否显示成员
        if (ConfigService.enableUserList()) {
            user_layout.visibility = View.VISIBLE
        } else {
            user_layout.visibility = View.GONE
        }
    }

    /////////////////////////////////////// 点击事件 ///////////////////////////////////////////

    /**
     * 成员列表点击事件
     */
    fun setOnUserClick(clickListener: OnClickListener?) {
        // TOUCH_ENABLE is read only here, at registration. A listener attached while it was true
        // stays attached after the flag turns false, and a call made while it is false leaves any
        // earlier listener in place. The null check covers a toolbar built without the inflated
        // layout.
        if (user_layout != null && TOUCH_ENABLE) {
            user_layout.setOnClickListener(clickListener)
        }
    }

    /**
     * 音频菜单点击事件
     */
    fun setOnVoiceClick(clickListener: OnClickListener?) {
        if (voice_layout != null && TOUCH_ENABLE) {
            voice_layout.setOnClickListener(clickListener)
        }
    }
    /**
     * 视频点击事件
     */
    fun setOnVideoClick(callback: (View?) -> Unit) {
        if (video_layout != null && TOUCH_ENABLE) {
            // Video, share and live take a lambda through setNoDoubleClickListener, while user,
            // voice and more take a plain OnClickListener.
            video_layout.setNoDoubleClickListener(callback)
        }
    }

     /**
     * 更多点击事件
     */
    fun setOnMoreClick(clickListener: OnClickListener?) {
        if (more_layout != null && TOUCH_ENABLE) {
            more_layout.setOnClickListener(clickListener)
        }
    }
    /**
     * 分享点击事件
     */
    fun setOnShareClick(callback: (View?) -> Unit) {
        if (share_layout != null && TOUCH_ENABLE) {
            share_layout.setNoDoubleClickListener(callback)
        }
    }
    /**
     * 开始直播点击事件
     */
    fun setOnLiveClick(callback: (View?) -> Unit) {
        if (live_layout != null && TOUCH_ENABLE) {
            live_layout.setNoDoubleClickListener(callback)
        }
    }


    /////////////////////////////////////// 语音 ///////////////////////////////////////////


    /**
     * 设置语音状态
     */
    fun setVoiceState(state: Long) {
        // The code is stored before hideSpeakingAnim, so later speaking reports are judged against
        // the new state. Because hideSpeakingAnim always runs, any state change stops the
        // animation. An unknown code is still stored but leaves the icon and label unchanged.
        VOICE_STATE = state
        hideSpeakingAnim()
        if (state == VoiceState.VOICE_STATE_NONE) {//默认
            voice_img.setImageResource(R.drawable.gnet_meeting_voice_none)
            voice_tip_img.visibility = View.GONE
            voice_txt.text =
                context.getString(R.string.gnet_toolbar_txt_voice_open)
        } else if (state == VoiceState.VOICE_STATE_VOIP_OPEN) {//VOIP
            voice_img.setImageResource(R.drawable.gnet_meeting_voip_on)
            voice_tip_img.visibility = View.GONE
            voice_txt.text =
                context.getString(R.string.gnet_toolbar_txt_voice_mute)
        } else if (state == VoiceState.VOICE_STATE_VOIP_SELF_MUTE) {
            voice_img.setImageResource(R.drawable.gnet_meeting_voip_off)
            voice_tip_img.visibility = View.GONE
            voice_txt.text =
                context.getString(R.string.gnet_toolbar_txt_voice_unmute)
        } else if (state == VoiceState.VOICE_STATE_VOIP_MASTER_MUTE) {
            // Host mute uses the same off icon as self mute; only the label differs.
            voice_img.setImageResource(R.drawable.gnet_meeting_voip_off)
            voice_tip_img.visibility = View.GONE
            voice_txt.text =
                context.getString(R.string.gnet_toolbar_txt_voice_muted)
        } else if (state == VoiceState.VOICE_STATE_PHONE_OPEN) {//电话
            voice_img.setImageResource(R.drawable.gnet_meeting_phone_on)
            voice_tip_img.visibility = View.GONE
            voice_txt.text =
                context.getString(R.string.gnet_toolbar_txt_voice_mute)
        } else if (state == VoiceState.VOICE_STATE_PHONE_SELF_MUTE) {
            voice_img.setImageResource(R.drawable.gnet_meeting_phone_off)
            voice_tip_img.visibility = View.GONE
            voice_txt.text =
                context.getString(R.string.gnet_toolbar_txt_voice_unmute)
        } else if (state == VoiceState.VOICE_STATE_PHONE_MASTER_MUTE) {
            voice_img.setImageResource(R.drawable.gnet_meeting_phone_off)
            voice_tip_img.visibility = View.GONE
            voice_txt.text =
                context.getString(R.string.gnet_toolbar_txt_voice_muted)
        }
    }

    /**
     * 更新音频状态提示
     */
    fun updateSpeakingState(isSpeaking: Boolean) {

        // With state VOIP_OPEN and IS_SPEAKING false, a true report starts the animation, and a
        // later false report mismatches and re-applies the stored state, which hides it. With a
        // muted state, a true report also mismatches and re-applies the state, leaving IS_SPEAKING
        // false, so every such report redraws the same state.
        if (isSpeaking && (VOICE_STATE == VoiceState.VOICE_STATE_VOIP_OPEN || VOICE_STATE == VoiceState.VOICE_STATE_PHONE_OPEN)) {
            if (IS_SPEAKING != isSpeaking) {
                LogUtil.i(TAG,"showSpeakingAnim isSpeaking: $isSpeaking  voice_state:$VOICE_STATE")
                showSpeakingAnim()
            }
        } else {
            if (IS_SPEAKING != isSpeaking) {
                LogUtil.i(TAG,"hideSpeakingAnim isSpeaking: $isSpeaking  voice_state:$VOICE_STATE")
                setVoiceState(VOICE_STATE)
            }
        }
    }
    /////////////////////////////////////// 视频 ///////////////////////////////////////////

    fun setVideoState(state: Long) {
        if (state == VideoState.NONE) {
            video_layout.visibility = View.VISIBLE
            video_img.setImageResource(R.drawable.gnet_meeting_video_on)
            video_tip_img.visibility = View.VISIBLE
            video_txt.text =
                context.getString(R.string.gnet_toolbar_txt_video_close)
        } else if (state == VideoState.ON) {
            video_layout.visibility = View.VISIBLE
            video_img.setImageResource(R.drawable.gnet_meeting_video_on)
            video_tip_img.visibility = View.GONE
            video_txt.text =
                context.getString(R.string.gnet_toolbar_txt_video_close)
        } else if (state == VideoState.OFF) {
            video_layout.visibility = View.VISIBLE
            video_img.setImageResource(R.drawable.gnet_meeting_video_off)
            video_tip_img.visibility = View.GONE
            video_txt.text =
                context.getString(R.string.gnet_toolbar_txt_video_open)
        } else if (state == VideoState.NO_AUTHORITY) {
            // Without authority the whole video button is hidden, and its icon keeps whatever the
            // previous state drew.
            video_layout.visibility = View.GONE
            video_txt.text =
                context.getString(R.string.gnet_toolbar_txt_video_open)
        }
    }


    /////////////////////////////////////// 屏幕分享 ///////////////////////////////////////////

    fun setShareState(state: Long) {
        // Stored before rendering; an unknown code is still stored but leaves the icon and label
        // as they were.
        this@MeetingToolBar.SHARE_STATE = state
        if (state == ShareState.SHARE_STATE_NONE) {
            share_img.setImageResource(R.drawable.gnet_ic_share_off)
            share_txt.text =
                context.getString(R.string.gnet_toolbar_txt_share_open)
        } else if (state == ShareState.SHARE_STATE_NO_AUTHORITY) {
            share_img.setImageResource(R.drawable.gnet_ic_share_off)
            share_txt.text =
                context.getString(R.string.gnet_toolbar_txt_share_open)
        } else if (state == ShareState.SHARE_STATE_STARTED) {
            share_img.setImageResource(R.drawable.gnet_ic_share_on)
            share_txt.text =
                context.getString(R.string.gnet_toolbar_txt_share_close)
        } else if (state == ShareState.SHARE_STATE_STOPED) {
            share_img.setImageResource(R.drawable.gnet_ic_share_off)
            share_txt.text =
                context.getString(R.string.gnet_toolbar_txt_share_open)
        }
    }

     /////////////////////////////////////// 开始直播 ///////////////////////////////////////////

    fun  setLiveState(enable:Boolean,duration:Long = 0){

        // Enabling shows the pause icon, the dot and the counter, which starts from duration (0 by
        // default). Disabling cancels the counter before hiding it.
        if(enable){
            live_img.setBackgroundResource(R.drawable.gnet_pause_live)
            start_live_text.visibility = View.GONE
            live_dot.visibility = View.VISIBLE
            count_time_text.visibility = View.VISIBLE
            count_time_text.startCountTime(duration)
        }else{
            live_img.setBackgroundResource(R.drawable.gnet_start_live)
            start_live_text.visibility =View.VISIBLE
            live_dot.visibility = View.GONE
            count_time_text.cancelCount()
            count_time_text.visibility = View.GONE
        }
    }

    fun pauseCountTime(){
        // Stops the counter but leaves it and the live icons visible.
        count_time_text.cancelCount()
    }

    // The default for start is read from ConfigService.isLive() at each call.
    fun setLiveDuration(duration: Long, start: Boolean = ConfigService.isLive()){
        count_time_text.setLiveDuration(duration, start)
    }

    /**
     * 根据角色和直播状态是否显示直播布局
     */
    fun showLiveLayout(isHost:Boolean){

        // The live button takes the place of the member button. A host in a live meeting sees the
        // live button and no member button. Everyone else gets the member button back only if
        // ConfigService allows it, the same rule the constructor applies.
        if(isHost&&ConfigService.isLive()){
            live_layout.visibility =View.VISIBLE
            user_layout.visibility =View.GONE
        }else{
            live_layout.visibility =View.GONE
            if(ConfigService.enableUserList()){
                user_layout.visibility =View.VISIBLE
            }else{
                user_layout.visibility =View.GONE
            }
        }

    }

    /////////////////////////////////////// 成员 ///////////////////////////////////////////
    /**
     * 是否显示成员提示点
     */
    fun showUserDot(isShow: Boolean) {
        if (isShow)
            user_tip_img.visibility = View.VISIBLE
        else
            user_tip_img.visibility = View.GONE
    }

    // Toggles the marker on the more button, following the same pattern as showUserDot.
    fun showMoreDot(isShow: Boolean) {
        if (isShow)
            more_tip_img.visibility = View.VISIBLE
        else
            more_tip_img.visibility = View.GONE
    }


    // The anchor is the button's horizontal centre and bottom edge, in its parent's coordinates.
    // For example, left 200 and width 120 give x 260, and for an odd width integer division drops
    // the half pixel. Returns null when the view is absent; before layout all values are 0.
    fun getVideoBtnPosition(): Point? {
        var p: Point? = null
        if (video_layout != null) {
            p = Point()
            p.x = video_layout.getLeft() + video_layout.getWidth() / 2
            p.y = video_layout.getBottom()
        }
        return p
    }

    // Same centre-bottom anchor as getVideoBtnPosition, for the share button.
    fun getShareBtnPosition(): Point? {
        var p: Point? = null
        if (share_layout != null) {
            p = Point()
            p.x = share_layout.getLeft() + share_layout.getWidth() / 2
            p.y = share_layout.getBottom()
        }
        return p
    }

    // Same centre-bottom anchor as getVideoBtnPosition, for the voice button.
    fun getVoiceBtnPosition(): Point? {
        var p: Point? = null
        if (voice_layout != null) {
            p = Point()
            p.x = voice_layout.getLeft() + voice_layout.getWidth() / 2
            p.y = voice_layout.getBottom()
        }
        return p
    }

    // Same centre-bottom anchor as getVideoBtnPosition, for the more button.
    fun getMoreBtnPosition(): Point? {
        var p: Point? = null
        if (more_layout != null) {
            p = Point()
            p.x = more_layout.getLeft() + more_layout.getWidth() / 2
            p.y = more_layout.getBottom()
        }
        return p
    }
}
