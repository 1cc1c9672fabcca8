/*
 * Shows the meeting toolbar's "more" menu as a bottom popup. It has a general tools grid for every
 * user, a host grid shown only when ConfigService reports the local user as master, and text
 * entries for meeting info and feedback. A Config snapshot decides which ToolModel entries each
 * grid gets, and every tap is reduced to a MenuType code and sent to MenuClickCallBack. The
 * elapsed recording time lives in recordDurationTime. A coroutine on the Main dispatcher bumps it
 * once a second and writes it into the host grid's first cell. Dismissing cancels that scope, and
 * a configuration change while shown dismisses the popup.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.TangSdkApp
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import kotlinx.android.synthetic.main.gnet_dialog_more2.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 会议工具栏“更多”菜单
 */
class ToolMoreDialog(context: Context, private var config: Config, private val menuClickCallBack: MenuClickCallBack) : BottomPopupView(context),
        CoroutineScope by CoroutineScope(Dispatchers.Main) {

    /**
     * Values for Config.voiceType. getModelData branches on them, so any other value falls through
     * every branch and adds no audio entries.
     */
    object AudioType {
        const val NONE = 0
        const val VOIP = 1
        const val PSTN = 2
    }

    /**
     * Codes carried in ToolModel.type and passed to onMenuClick. The receiver tells toggles apart
     * by which code of a pair arrives, and getModelData picks that code from the current Config
     * state.
     */
    object MenuType {
        const val MENU_START_RECORD = 0 //开始录制
        const val MENU_STOP_RECORD = 1 //停止录制
        const val MENU_SWITCH_PSTN = 2 // 切换到pstn
        const val MENU_SWITCH_VOIP = 3 // 切换到voip
        const val MENU_OPEN_SPEAKER = 4 // 开启扬声器
        const val MENU_CLOSE_SPEAKER = 5 // 关闭扬声器
        const val MENU_MEETING_INFO = 6 //会议信息
        const val MENU_CHANGE_POLL_MODEL_TO_OVERALL = 7 //轮询模式转换为全体轮询
        const val MENU_CHANGE_POLL_MODEL_TO_FREE = 8 //轮询模式转换为自由轮询
        const val MENU_BREAK_VOICE = 9 //打断讨论
        const val MENU_FEEDBACK = 10 //反馈入口
        const val MENU_RED_PACKET = 11 //发送红包
        const val MENU_BARRAGE_ON = 12 // 打开弹幕
        const val MENU_BARRAGE_OFF = 13 // 关闭弹幕
        const val MENU_PARTICIPANT = 14 // 与会者
        const val MENU_WAITING_ROOM = 15 // 等待室
        const val MENU_CHAT = 16 // 聊天
        const val MENU_BEAUTY = 17 // 虚拟背景
        const val MENU_SUBTITLE = 18 // 实时语音转文字
        const val MENU_MEETING_SETTING = 19 // 会议设置
        const val MENU_LOCK_MEETING = 20//会议锁定
        const val MENU_UNLOCK_MEETING = 21//会议解锁
        const val MENU_WENJUAN = 22//问卷
    }

    /**
     * Mutable snapshot read on each rebuild. recordTime is copied into recordDurationTime only in
     * onCreate, and later times arrive through updateRecordTime.
     */
    data class Config(
            var isRecording: Boolean = false, //是否正在录制
            var voiceType: Int = AudioType.NONE, //语音设置
            var speakOn: Boolean = false, //扬声器是否开启
            var canOpenRecord: Boolean = false, //是否允许录制
            var canChangeVoice: Boolean = false, //是否允许切换音频
            var canSendRedPacket: Boolean = true, //发送红包
            var isBarrageEnable: Boolean = true,
            var isBarrageOn: Boolean = false, //弹幕开启
            var isShowParticipant: Boolean = false,
            var hasUserRedDot: Boolean = false, //是否显示红点
            var isWaitingRoomOn: Boolean = false, //是否开启等待室
            var waitingTotalCount: Int = 0, //等待室用户数
            var isShowFeedBack: Boolean = true, //是否显示反馈入口
            var isShowMeetingInfo: Boolean = true, //是否显示信息
            var isShowBulletOption: Boolean = true, //是否显示弹幕选项
            var isVideoBeauty: Boolean = false, //是否开启了美颜
            var hasChatPower: Boolean = true,
            var unreadMessageCount: Long = 0,
            var isMeetingLocked: Boolean = false,//会议锁定
            var isSubtitleEnable: Boolean = true,//是否应该显示“语音转文字”
            var isSubtitleOn: Boolean = false,//“语音转文字”是否开启
            var recordEnable: Boolean = false,//是否显示“录制”
            var recordTime: Long = 0,//录制已进行时长（单位：秒）
            var isBeautyEnable: Boolean = false // 是否启用虚拟背景
    )

    /**
     * BottomPopupView inflates this layout, and the synthetic view references such as tool_layout
     * and host_grid resolve against it.
     */
    override fun getImplLayoutId(): Int = R.layout.gnet_dialog_more2

    /**
     * Seconds shown in the stop-record cell. It is seeded from config.recordTime, replaced by
     * updateRecordTime and incremented by each one-second tick.
     */
    private var recordDurationTime: Long = 0
    private var changeLayoutType: Int = -1
    /**
     * Both adapters stay null until onCreate, so the null-safe calls in realUpdateModelData do
     * nothing if a rebuild runs earlier.
     */
    private var hostMoreAdapter: HostMoreAdapter? = null
    private var toolMoreAdapter: ToolMoreAdapter? = null

    /**
     * Margins are 66dp in landscape and 24dp in portrait. The grid's column count is set only in
     * landscape, but the tools adapter receives getColumnsNum in both orientations.
     */
    override fun onCreate() {
        super.onCreate()
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            var margin = DisplayHelper.dp2px(context, 66)
            setViewMargin(tool_layout, margin)
            setViewMargin(meeting_layout, margin)
            toolbar_more_gv.numColumns = getColumnsNum()
        } else {
            var margin = DisplayHelper.dp2px(context, 24)
            setViewMargin(tool_layout, margin)
            setViewMargin(meeting_layout, margin)
        }
        host_setting_title.text = host_setting_title.text.toString().replaceHostRoleNameIfNeeded()
        hostMoreAdapter = HostMoreAdapter(context)
        toolMoreAdapter = ToolMoreAdapter(context).apply {
            setColumnsNum(getColumnsNum())
        }
        toolbar_more_gv.adapter = toolMoreAdapter
        host_grid.adapter = hostMoreAdapter

        // Feedback visibility comes from TangSdkApp.modules, not from Config, while meeting-info
        // visibility comes from Config and is read only here.
        val feedbackGroup = findViewById<Group>(R.id.feedback_group)
        val enable = TangSdkApp.modules.feedbackEnable()
        feedbackGroup.visibility = if (enable) View.VISIBLE else View.GONE
        meeting_info_group.visibility = if (config.isShowMeetingInfo) View.VISIBLE else View.GONE
        // The counter must be seeded before the first rebuild, because the stop-record label built
        // by getHostModelData is formatted from recordDurationTime.
        recordDurationTime = config.recordTime
        updateModelData(config)
    }

    private fun isLandScape(): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Sets only the left and right margins and forces top and bottom to 0. Views whose params are
     * not MarginLayoutParams are left untouched.
     */
    private fun setViewMargin(view: View, margin: Int) {
        val layoutParams = view.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.setMargins(margin, 0, margin, 0)
        }
    }

    /**
     * All widths are converted to pixels at the same density, so the test works in dp terms. For
     * example, a screen 800dp wide leaves 668dp after the 132dp margin, which is below 680, giving
     * 5 columns; an 820dp screen leaves 688dp, giving 6.
     */
    private fun getColumnsNum(): Int {
        val margeWidth = DisplayHelper.dp2px(context, 132)
        val screenWidth: Int = DisplayHelper.getScreenWidth(context)
        val widthFirst = DisplayHelper.dp2px(context, 680)
        val widthSecond = DisplayHelper.dp2px(context, 575)
        return if (screenWidth - margeWidth >= widthFirst) {
            6
        } else {
            5
        }
    }

    /**
     * Posts the rebuild to the view's message queue so it runs on the UI thread after pending
     * work. The config passed in is used only for this rebuild and does not replace the
     * constructor's config field.
     */
    fun updateModelData(config: Config) {
        post(object : Runnable{
            override fun run() {
                realUpdateModelData(config)
            }

        })
    }
    /**
     * Rebuilds both grids from config and reinstalls every click listener on each call. The host
     * section and the split line appear together only for the master, who also gets fixed
     * landscape heights of 315dp and 225dp.
     */
    private fun realUpdateModelData(config: Config) {
        toolMoreAdapter?.setModelList(getModelData(config))
        if (ConfigService.isSelfMaster()) {
            if (isLandScape()) {
                toolbar_root_layout.layoutParams.height = DisplayHelper.dp2px(context, 315)
                gnet_toolbar_more_layout.layoutParams.height = DisplayHelper.dp2px(context, 225)
            }
            host_layout.visibility = View.VISIBLE
            tool_split_line.visibility = View.VISIBLE
            hostMoreAdapter?.setModelList(getHostModelData(config))

        } else {
            host_layout.visibility = View.GONE
            tool_split_line.visibility = View.GONE
        }

        /**
         * 通用操作列表事件
         */
        toolbar_more_gv.onItemClickListener = object : AdapterView.OnItemClickListener {
            // Taps are bounds-checked against the adapter's dataList. Ordinary entries fire
            // directly. Tip entries fire only for BREAK_VOICE and CLOSE_SPEAKER. The participant
            // entry fires through its own check whatever its showTip value, because there showTip
            // holds the red-dot flag. For example, a participant entry with showTip true skips the
            // first two checks and is forwarded exactly once by the third.
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                toolMoreAdapter?.let {
                    if (position < it.getDataList().size) {
                        val toolModel: ToolModel = it.getDataList()[position]
                        if (!toolModel.showTip && toolModel.type != MenuType.MENU_PARTICIPANT) {
                            menuClickCallBack.onMenuClick(toolModel.type)
                        }
                        /**
                         * 点击Tip类型的按钮
                         */
                        if (toolModel.showTip) {
                            when (toolModel.type) {
                                MenuType.MENU_BREAK_VOICE, MenuType.MENU_CLOSE_SPEAKER -> {
                                    menuClickCallBack.onMenuClick(toolModel.type)
                                }
                            }
                        }
                        if (toolModel.type == MenuType.MENU_PARTICIPANT) {
                            menuClickCallBack.onMenuClick(toolModel.type)
                        }
                    }
                }
            }
        }
        // Inside the lambda, it is the tapped model (the subtitle entries are the ones built with
        // betaTest), not the adapter.
        toolMoreAdapter?.let {
            it.setBetaClick {
                menuClickCallBack.onBetaClick(it)
            }
        }

        /**
         * 主持操作列表事件
         */
        host_grid.onItemClickListener = object : AdapterView.OnItemClickListener {
            // Every host entry forwards its type unchanged, so the host adapter's data order must
            // match the list built by getHostModelData.
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                hostMoreAdapter?.let {
                    if (position < it.getData().size) {
                        val toolModel: ToolModel = it.getData()[position]
                        menuClickCallBack.onMenuClick(toolModel.type)
                    }
                }
            }
        }

        /**
         * 会议信息
         */
        meeting_info_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                menuClickCallBack.onMenuClick(MenuType.MENU_MEETING_INFO)
            }
        })
        // The settings group is hidden again on every rebuild, whatever config holds.
        meeting_setting_group.visibility = View.GONE

        /**
         * 反馈
         */
        feedback_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                menuClickCallBack.onMenuClick(MenuType.MENU_FEEDBACK)
            }
        })
    }

    /**
     * 通用操作列表数据
     */
    private fun getModelData(config: Config): MutableList<ToolModel> {
        val dataList: MutableList<ToolModel> = ArrayList()

        if (config.voiceType == AudioType.VOIP || config.voiceType == AudioType.PSTN) { //打断讨论

            dataList.add(ToolModel(MenuType.MENU_BREAK_VOICE,
                    R.drawable.gnet_ic_break_voice,
                    context.getString(R.string.gnet_tool_break_voice)))
        }

        if (config.voiceType == AudioType.VOIP) {
            if (config.speakOn) { //关闭扬声器
                dataList.add(ToolModel(MenuType.MENU_CLOSE_SPEAKER,
                        R.drawable.gnet_ic_speaker,
                        context.getString(R.string.gnet_tool_close_speaker)))
            } else { //开启扬声器
                dataList.add(ToolModel(MenuType.MENU_OPEN_SPEAKER,
                        R.drawable.gnet_ic_open_speaker,
                        context.getString(R.string.gnet_tool_open_speaker)))
            }
        }
        when (config.voiceType) {

            // With no audio, both entries are built with showTip, so the click handler still
            // forwards their types through its tip branch.
            AudioType.NONE -> {
                dataList.add(ToolModel(MenuType.MENU_CLOSE_SPEAKER,
                        R.drawable.gnet_ic_speaker,
                        context.getString(R.string.gnet_tool_close_speaker),
                        showTip = true))
                dataList.add(ToolModel(MenuType.MENU_BREAK_VOICE,
                        R.drawable.gnet_ic_break_voice,
                        context.getString(R.string.gnet_toolbar_txt_voice_open),
                        showTip = true))
            }
            AudioType.VOIP -> {
                if (config.canChangeVoice) {
                    dataList.add(ToolModel(MenuType.MENU_SWITCH_PSTN,
                            R.drawable.gnet_ic_switch_pstn,
                            context.getString(R.string.gnet_tool_switch_pstn)))
                }
            }
            AudioType.PSTN -> {
                if (config.canChangeVoice) {
                    dataList.add(ToolModel(MenuType.MENU_SWITCH_VOIP,
                            R.drawable.gnet_ic_switch_voip,
                            context.getString(R.string.gnet_tool_switch_voip)))
                }
            }
        }
        if (config.hasChatPower) {
            // The label switches to the live-chat string when ConfigService.isLiveFromWeb(), and
            // unreadMessageCount is passed after two positional booleans.
            dataList.add(ToolModel(MenuType.MENU_CHAT, R.drawable.gnet_ic_skin_chat,
                    context.getString(if (ConfigService.isLiveFromWeb()) R.string.gnet_chat_title_live else R.string.gnet_chat_title), false, true, config.unreadMessageCount))
        }
        if (config.isBarrageEnable) {
            // The type names the current state, not the action: barrage on yields MENU_BARRAGE_ON
            // with the close label.
            dataList.add(if (config.isBarrageOn) {
                ToolModel(MenuType.MENU_BARRAGE_ON, R.drawable.gnet_ic_barrage_on,
                        context.getString(R.string.gnet_tool_close_barrage))
            } else {
                ToolModel(MenuType.MENU_BARRAGE_OFF, R.drawable.gnet_ic_barrage_off,
                        context.getString(R.string.gnet_tool_open_barrage))
            })
        }
        // showTip here mirrors hasUserRedDot, which is why the click handler treats the
        // participant entry separately.
        if (config.isShowParticipant) {
            dataList.add(ToolModel(MenuType.MENU_PARTICIPANT, R.drawable.gnet_ic_user_icon,
                    context.getString(R.string.gnet_toolbar_txt_user_list), showTip = config.hasUserRedDot))
        }
        // Both states share the MENU_SUBTITLE type and differ only in icon and label, and betaTest
        // routes the adapter's beta click to onBetaClick.
        if (config.isSubtitleEnable) {
            if (config.isSubtitleOn) {
                dataList.add(ToolModel(MenuType.MENU_SUBTITLE, R.drawable.gnet_ic_subtitle_on,
                        context.getString(R.string.gnet_subtitle_close), showBeta = true))
            } else {
                dataList.add(ToolModel(MenuType.MENU_SUBTITLE, R.drawable.gnet_ic_subtitle_off,
                        context.getString(R.string.gnet_subtitle_open), showBeta = true))
            }
        }
        if (config.isBeautyEnable) {
            dataList.add(ToolModel(MenuType.MENU_BEAUTY, R.drawable.gnet_ic_vb,
                    context.getString(R.string.gnet_beauty_background),
                    false, true, 0L, false))
        }
        return dataList
    }

    /**
     * 主持人操作列表数据
     */
    private fun getHostModelData(config: Config): MutableList<ToolModel> {
        val dataList: MutableList<ToolModel> = ArrayList()
        if (config.recordEnable) {
            if (config.isRecording) { //停止录制
                var recordTime = "00:00:00"
                // A recordTime of zero or less shows "00:00:00". Otherwise the label is formatted
                // from recordDurationTime, not from config.recordTime directly.
                if (config.recordTime > 0) {
                    recordTime = formatRecordTime()
                }
                dataList.add(ToolModel(MenuType.MENU_STOP_RECORD,
                        R.drawable.gnet_ic_stop_record,
                        recordTime))
            } else { //开始录制
                dataList.add(ToolModel(MenuType.MENU_START_RECORD,
                        R.drawable.gnet_ic_start_record,
                        context.getString(R.string.gnet_tool_record_start)))
            }
        }
        if (config.canSendRedPacket) {
            dataList.add(ToolModel(MenuType.MENU_RED_PACKET,
                    R.drawable.red_packet,
                    context.getString(R.string.gnet_tool_red_packet)))
        }
        // The entry is added only when isWaitingRoomOn is true, so the second positional boolean
        // is always true here, and the waiting count is widened to Long.
        if (config.isWaitingRoomOn) {
            dataList.add(ToolModel(MenuType.MENU_WAITING_ROOM,
                    R.drawable.gnet_ic_waiting_room,
                    context.getString(R.string.gnet_toolbar_txt_waiting_room), false, config.isWaitingRoomOn, config.waitingTotalCount.toLong()))
        }
        // The lock entry appears only when a meeting request exists and allows it. Its type names
        // the action, so a locked meeting offers MENU_UNLOCK_MEETING.
        val meetingReq = ConfigService.meetingReq
        if (meetingReq != null && meetingReq.isShowLock) {
            if (config.isMeetingLocked) {
                dataList.add(ToolModel(MenuType.MENU_UNLOCK_MEETING,
                        R.drawable.gnet_ic_unlock_meeting,
                        context.getString(R.string.gnet_user_meeting_unlock)))
            } else {
                dataList.add(ToolModel(MenuType.MENU_LOCK_MEETING,
                        R.drawable.gnet_ic_lock_meeting,
                        context.getString(R.string.gnet_user_meeting_lock)))
            }
        }
        return dataList
    }

    /**
     * Any configuration change while shown closes the popup, so margins, columns and heights are
     * recomputed by onCreate the next time it opens.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (isShown) {
            dismiss()
        }
    }

    /**
     * Cancelling the scope stops the running tick and keeps the scope cancelled, so later launches
     * from delayUpdateRecord do not run.
     */
    override fun dismiss() {
        this.cancel()
        super.dismiss()
    }

    /**
     * onMenuClick receives MenuType codes, and onBetaClick receives the ToolModel passed from the
     * adapter's beta click.
     */
    interface MenuClickCallBack {
        fun onBetaClick(model: ToolModel)
        fun onMenuClick(type: Int)
    }

    /**
     * Holds the pending tick. Each tick launches the next only after it runs, so one loop exists
     * unless updateRecordTime restarts it.
     */
    private var currentRecordTimeJob: Job? = null

    /**
     * Replaces the counter with the given seconds, shows it without incrementing, then restarts
     * the loop. For example, time 125 shows 00:02:05 at once and 00:02:06 a second later.
     */
    fun updateRecordTime(time: Long) {
        currentRecordTimeJob?.cancel()
        recordDurationTime = time
        updateRecordDurationText(false)
    }

    /**
     * Runs on the Main dispatcher: it waits one second, ticks, and the tick schedules the next
     * wait, forming a loop until cancelled.
     */
    private fun delayUpdateRecord() {
        currentRecordTimeJob = launch {
            delay(1000)
            updateRecordDurationText()
        }
    }

    /**
     * Returns null when the grid has no children yet, for example before the posted rebuild has
     * laid it out, and the tick then changes only the counter.
     */
    private fun getRecordTextView(): TextView? {
        return if (host_grid.childCount > 0) {
            host_grid.getChildAt(0).findViewById<TextView>(R.id.tool_item_txt)
        } else {
            null
        }
    }

    /**
     * Regular ticks add one second, while updateRecordTime passes false to show the exact time it
     * received.
     */
    private fun updateRecordDurationText(plus: Boolean = true) {
        val firstHostModel = hostMoreAdapter?.getData()?.firstOrNull()
        if (firstHostModel != null && firstHostModel.type != MenuType.MENU_STOP_RECORD) {
            delayUpdateRecord()
            return
        }
        if (plus) {
            recordDurationTime += 1
        }
        updateRecordTimeView()
        delayUpdateRecord()
    }

    private fun updateRecordTimeView() {
        getRecordTextView()?.text = formatRecordTime()
    }

    /**
     * Splits the seconds into hours, minutes and seconds and zero-pads each value from 0 to 9. For
     * example, 3725 gives 1 hour, 2 minutes and 5 seconds, so "01:02:05". Hours never wrap, so
     * 36000 gives "10:00:00".
     */
    private fun formatRecordTime(): String {
        val recordScondTime = recordDurationTime % 60
        val recordHour = recordDurationTime / (60 * 60)
        val recordMinuteTime = recordDurationTime / 60 % 60
        val builder = StringBuffer()
        if (0 <= recordHour && 9 >= recordHour) {
            builder.append(0)
        }
        builder.append("$recordHour:")
        if (0 <= recordMinuteTime && 9 >= recordMinuteTime) {
            builder.append(0)
        }
        builder.append("$recordMinuteTime:")
        if (0 <= recordScondTime && 9 >= recordScondTime) {
            builder.append(0)
        }
        builder.append(recordScondTime)
        return builder.toString()
    }

}
