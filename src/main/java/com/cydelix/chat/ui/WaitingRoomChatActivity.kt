/*
 * Shows one waiting-room chat screen, either the public room chat or a private chat with one user,
 * and connects its input bar, message list and pull-to-refresh to a WaitingRoomChatViewModel. The
 * base activity drives the setup hooks: initArgs picks the chat type from the intent, initView
 * builds the list adapter, and initData asks the view model for the first page and the controller
 * state. LiveData observers then feed titles, messages and permission changes back into the view.
 * setAllowChatStatus is the single place where the input bar's enabled state and hint text are
 * decided, and every controller or membership change goes through it.
 */
package com.cydelix.chat.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.util.KeyboardUtils
import com.sellelor.common.utils.DateUtil
import com.sellelor.skin.widget.SkinCompactRecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.cydelix.chat.adapter.ChatListAdapter
import com.cydelix.chat.bean.MeetingChatListResult
import com.cydelix.chat.view.ChatActionBar
import com.cydelix.tangmeeting.chat.widget.CommonDateLineText
import com.cydelix.chat.view.SmileyPanel
import com.cydelix.chat.vm.WaitingRoomChatViewModel
import com.cydelix.components.QsToast
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.bizeditor.replaceJointHostRoleNameIfNeeded
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.tangmeeting.R
import java.util.Date

/**
 * 等待室聊天页面
 */
@InMeeting
class WaitingRoomChatActivity : BaseSkinCompactActivity(), OnMessageListener {

    companion object {
        const val CHAT_USER = "chatUser"
        const val CHAT_IS_PARTICIPANT = "participant"

        /**
         * Both extras are always written, so a caller that omits isParticipant gets false here,
         * which makes userId 0 open the public room chat.
         */
        fun openChat(context: Context, userId: Long, isParticipant: Boolean = false) {
            val intent = Intent(context, WaitingRoomChatActivity::class.java)
            intent.putExtra(CHAT_USER, userId)
            intent.putExtra(CHAT_IS_PARTICIPANT, isParticipant)
            context.startActivity(intent)
        }
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    @BindViewModel
    lateinit var chatViewModel: WaitingRoomChatViewModel

    /**
     * Set once in initArgs and read by initView when the adapter is built, so initArgs has to run
     * first.
     */
    private lateinit var type: ChatListAdapter.TYPE
    private var userId: Long = 0
    private var chatListAdapter: ChatListAdapter? = null
    private var isParticipant = false
    /**
     * Starts as true, so the first setAllowChatStatus call in initData enables input until an
     * observer reports otherwise.
     */
    private var allowChat = true

    override fun getLayoutId(): Int = R.layout.gnet_activity_waiting_room_chat

    override fun enableImmersionBar(): Boolean = true

    override fun initArgs(extras: Bundle?): Boolean {
        userId = intent.getLongExtra(CHAT_USER, 0L)
        // The missing-extra default here is true, unlike openChat's false. For example, userId 0
        // and participant false give WAITINGROOM_ALL, while userId 42 with any flag gives
        // WAITINGROOM_PRIVATE.
        isParticipant = intent.getBooleanExtra(CHAT_IS_PARTICIPANT, true)
        // 非参会者且未指定聊天对象时为公共聊天，其余为私聊
        type = if (userId == 0L && !isParticipant) {
            ChatListAdapter.TYPE.WAITINGROOM_ALL
        } else {
            ChatListAdapter.TYPE.WAITINGROOM_PRIVATE
        }

        return super.initArgs(extras)
    }

    override fun initView() {
        findViewById<ChatActionBar>(R.id.gnet_chat_action_bar).bindSmileyPanel(findViewById<SmileyPanel>(R.id.gnet_chat_smiley))
        val rv: SkinCompactRecyclerView = findViewById(R.id.gnet_chat_rv)
        rv.layoutManager = LinearLayoutManager(this)
        chatListAdapter = ChatListAdapter(type)
        // Each data change in the adapter reports a position, which updateSticky uses to show that
        // message's date in the floating date line.
        chatListAdapter?.setDataScrollCallBack(object : ChatListAdapter.Companion.DataScrollCallBack {
            override fun onDataChanged(position: Int) {
                updateSticky(position)
            }
        })
        // Until the first data callback arrives, the date line shows today's date as yyyy-MM-dd.
        findViewById<CommonDateLineText>(R.id.gnet_chat_date).setText(
            DateUtil.getDateTime("yyyy-MM-dd", Date()))
        findViewById<SkinCompactRecyclerView>(R.id.gnet_chat_rv).adapter = chatListAdapter

        // Applied once here for the starting orientation; onConfigurationChanged repeats it on
        // each rotation.
        hideStatusWhenLandscape2()
    }

    override fun initData() {
        chatViewModel.initChatUser(this, userId, isParticipant)
        // Offset 0 asks for the first page, which comes back through chatMessageListResult.
        chatViewModel.getMessageList(0L)
        // Sets an initial hint and enabled state before checkController's answer arrives through
        // controllerIsInMeeting or controller.
        setAllowChatStatus(allowChat)
        chatViewModel.checkController()
    }

    override fun initListener() {
        findViewById<ChatActionBar>(R.id.gnet_chat_action_bar).setActionListener(object : ChatActionBar.ChatActionListener {
            override fun onSend(msgContent: String) {
                sendMessage(msgContent)
            }

            override fun onSendToClick() {
                WaitingRoomControllerActivity.launchForResult(this@WaitingRoomChatActivity)
            }
        })

        // Pulling down loads older history; onMessageListReceived stops the spinner when the page
        // arrives.
        findViewById<SwipeRefreshLayout>(R.id.gnet_chat_srl).setOnRefreshListener { loadMore() }

        findViewById<ImageView>(R.id.gnet_chat_bar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onBackPressed()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    override fun dataObserver() {
        chatViewModel.chatUserResult.observe(this, Observer { title ->
            findViewById<TextView>(R.id.gnet_chat_bar_title).text = title
        })

        chatViewModel.chatMessageResult.observe(this, Observer {
            chatListAdapter?.appendData(it)
        })

        chatViewModel.chatMessageListResult.observe(this, Observer {
            onMessageListReceived(it)
        })

        // Once the view model reports a quit, the screen closes.
        chatViewModel.quitResult.observe(this, Observer {
            finish()
        })
        // Being added to or removed from the meeting flips input on or off, and also refreshes the
        // hint and the send-to label.
        chatViewModel.addResult.observe(this, Observer {
            setAllowChatStatus(true)
        })
        chatViewModel.removeResult.observe(this, Observer {
            setAllowChatStatus(false)
        })

        chatViewModel.controllerIsInMeeting.observe(this, Observer {
            setAllowChatStatus(it)
        })

        // 参会者：控制者变更，更新输入框左边到所有人文本；根据当前选中对象决定输入框是否可输入
        chatViewModel.controller.observe(this, Observer {
            // This reads controller.value rather than the emitted value, so input is enabled
            // whenever any controller is currently set.
            setAllowChatStatus(chatViewModel.controller.value != null)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001：选择控制者页面的请求码
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // postValue delivers the default controller to the controller observer above, which
            // re-runs setAllowChatStatus.
            chatViewModel.controller.postValue(chatViewModel.getDefaultController())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hideStatusWhenLandscape2()
    }

    private fun hideStatusWhenLandscape2() {
        // In portrait the status bar is shown and the layout keeps clear of system windows. In
        // landscape the bar is hidden and ImmersionBar's keyboardEnable adjusts the layout for the
        // soft keyboard.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showStatusBar()
            findViewById<ConstraintLayout>(R.id.chatLayout).fitsSystemWindows = true
            ImmersionBar.with(this).init()
        } else {
            hideStatusBar()
            findViewById<ConstraintLayout>(R.id.chatLayout).fitsSystemWindows = false
            ImmersionBar.with(this).keyboardEnable(true).init()
        }
    }

    override fun showToast(strRes: Int) {
        showToast(getString(strRes))
    }

    override fun showToast(msg: String) {
        QsToast.showLastShort(this, msg)
    }

    override fun finish() {
        // Hides the soft keyboard before the window closes, so it does not stay open over the
        // previous screen.
        KeyboardUtils.hideSoftInput(this.window.decorView)
        super.finish()
    }

    private fun sendMessage(msgContent: String) {
        // The input text is cleared only when the view model accepts the message; on false the
        // text stays so it can be edited or resent.
        if (chatViewModel.sendMessage(msgContent)) {
            findViewById<ChatActionBar>(R.id.gnet_chat_action_bar).setMessage("")
        }
    }

    private fun loadMore() {
        // The current item count is the offset for older messages. For example, 20 loaded items
        // request from offset 20, and a null adapter falls back to 0, the first page.
        chatViewModel.getMessageList(chatListAdapter?.itemCount?.toLong() ?: 0L)
    }

    private fun onMessageListReceived(chatListResult: MeetingChatListResult) {
        // The spinner is stopped for every result, whether it came from the first load or from a
        // refresh.
        findViewById<SwipeRefreshLayout>(R.id.gnet_chat_srl).isRefreshing = false
        if (chatListResult.loadType == 1) {
            // 首次拉取
            chatListAdapter?.initData(chatListResult.chatList)
        } else {
            // Any loadType other than 1 is treated as an older page and added to the existing
            // list.
            chatListAdapter?.loadMore(chatListResult.chatList)
        }
    }

    private fun updateSticky(position: Int) {
        val message = chatListAdapter?.getItem(position)
        // A position with no item leaves the date line unchanged.
        message?.let {
            findViewById<CommonDateLineText>(R.id.gnet_chat_date).setText(message.msgDate)
        }
    }

    private fun updateParticipantSendOptions() {
        // Only participants have a send-to label. It shows the controller's display name when one
        // is set and is hidden otherwise; hosts never see it changed here.
        if (isParticipant) {
            if (chatViewModel.controller.value != null) {
                findViewById<ChatActionBar>(R.id.gnet_chat_action_bar).showSendtoGroup(WaitingRoomService.getShowName(this, chatViewModel.controller.value!!))
            } else {
                findViewById<ChatActionBar>(R.id.gnet_chat_action_bar).hideSendtoGroup()
            }
        }
    }

    /**
     * The hint is chosen by chat type first, then by allow, then by role. In public chat, allow
     * does not change the hint. For example, a host in a private chat with allow false gets the
     * not-in-meeting hint, and a participant whose controller isJointHost gets the co-host
     * wording. The allow value itself is always passed to setChatEnabled.
     */
    private fun setAllowChatStatus(allow: Boolean) {
        updateParticipantSendOptions()
        allowChat = allow
        val hintMessage: String
        if (type == ChatListAdapter.TYPE.WAITINGROOM_ALL) {
            hintMessage = if (isParticipant)
                if (chatViewModel.controller.value?.isJointHost() == true)
                    replaceJointHostRoleNameIfNeeded(getString(R.string.gnet_chat_waiting_participant_hint_co_host))
                else
                    replaceHostRoleNameIfNeeded(getString(R.string.gnet_chat_waiting_participant_hint_host))
            else
                getString(R.string.gnet_chat_waiting_host_hint)
        } else if (allow) {
            hintMessage = if (isParticipant)
                if (chatViewModel.controller.value?.isJointHost() == true)
                    replaceJointHostRoleNameIfNeeded(getString(R.string.gnet_chat_waiting_participant_hint_co_host))
                else
                    replaceHostRoleNameIfNeeded(getString(R.string.gnet_chat_waiting_participant_hint_host))
            else
                ""
        } else {
            hintMessage = if (isParticipant)
                replaceHostRoleNameIfNeeded(getString(R.string.gnet_chat_waiting_participant_hint2))
            else
                getString(R.string.gnet_chat_waiting_not_in_hint)
        }
        findViewById<ChatActionBar>(R.id.gnet_chat_action_bar).setChatEnabled(allow, hintMessage)
    }

    fun isPublicChat(): Boolean {
        // A session id of 0 is treated as the public room chat.
        return chatViewModel.sessionId == 0L
    }

    override fun onCreate(bundle: Bundle?) {
        // Tracing is started before super.onCreate, so the base class's setup hooks run inside the
        // traced span.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The application state monitor is told about the start before the base class runs, and
        // about the stop in onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
