/*
 * Runs a meeting chat screen: a message list with a sticky date line, a send bar with a smiley
 * panel, a marketing tip, a register prompt and a team broadcast button with an unread dot. Its
 * base-class hooks build the views, start loading, wire input and observe the two bound view
 * models, so the screen changes only through those observers. Sends and page requests go out
 * through ChatViewModel. Results come back as appended messages, replaced or extended lists, chat
 * permission changes and finish requests. The soft keyboard is always hidden before the screen
 * finishes.
 */
package com.cydelix.chat.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.popup.util.KeyboardUtils
import com.sellelor.common.utils.DateUtil
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.skin.SkinManager
import com.sellelor.skin.widget.SkinCompactRecyclerView
import com.cydelix.chat.adapter.ChatListAdapter
import com.cydelix.tangmeeting.market.MarketMessage
import com.cydelix.chat.bean.MeetingChatListResult
import com.cydelix.chat.view.ChatActionBar
import com.cydelix.tangmeeting.chat.widget.CommonDateLineText
import com.cydelix.chat.view.MarketingTipLayout
import com.cydelix.chat.vm.ChatViewModel
import com.cydelix.components.QsToast
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.team.ui.TeamMessagesDialog
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.util.SystemUtils
import com.tang.meetingsdk.TeamsState
import java.util.Date

@InMeeting
class ChatActivity : BaseSkinCompactActivity() {

    @BindViewModel
    lateinit var chatViewModel: ChatViewModel

    @BindViewModel
    lateinit var teamViewModel: MeetingTeamViewModel

    /**
     * Created in initView and nullable, so every later use goes through safe calls and does
     * nothing before that point.
     */
    private var chatListAdapter: ChatListAdapter? = null

    /**
     * Scrolls the list to its end whenever the soft keyboard height changes, so the newest message
     * stays visible while typing.
     */
    private val autoSrcroll2EndListener = object : KeyboardUtils.OnSoftInputChangedListener {
        override fun onSoftInputChanged(height: Int) {
            chatListAdapter?.scrollToEnd()
        }
    }

    /**
     * Lazy, so the same instance is passed both when the keyboard listener is registered and when
     * it is removed in onDestroy.
     */
    private val popupView by lazy { BottomPopupView(this) }

    override fun getLayoutId(): Int = R.layout.gnet_activity_chat

    override fun initView() {
        findViewById<ChatActionBar>(R.id.gnet_chat_action_bar).bindSmileyPanel(findViewById(R.id.gnet_chat_smiley))
        findViewById<SkinCompactRecyclerView>(R.id.gnet_chat_rv).layoutManager = LinearLayoutManager(this)
        // The adapter reports the position whose data changed, and the sticky date line then shows
        // that item's date.
        chatListAdapter = ChatListAdapter().also {
            it.setDataScrollCallBack(object : ChatListAdapter.Companion.DataScrollCallBack {
                override fun onDataChanged(position: Int) {
                    updateSticky(position)
                }
            })
        }
        // Until the adapter reports a position, the date line shows today's date formatted as
        // year-month-day.
        findViewById<CommonDateLineText>(R.id.gnet_chat_date).setText(DateUtil.getDateTime("yyyy-MM-dd", Date()))
        findViewById<SkinCompactRecyclerView>(R.id.gnet_chat_rv).adapter = chatListAdapter

        hideStatusWhenLandscape2()
    }

    override fun initData() {
        // If the extras are missing, the user id falls back to 0 and chat is allowed.
        val id = intent.getLongExtra(CHAT_USER, 0)
        val allowChat = intent.getBooleanExtra(CHAT_ENABLED, true)
        chatViewModel.initChatUser(this, id)
        // The first page is requested from offset 0. Later pages come from loadMore, which uses
        // the current item count as the offset.
        chatViewModel.getMessageList(0)
        // The reason shown for disabling depends on whether the view model counts the meeting as a
        // max meeting.
        setAllowChatStatus(allowChat, chatViewModel.isMaxMeeting)
        teamViewModel.checkTeamState()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.gnet_chat_register_tip).setOnClickListener { goRegister() }
        findViewById<ChatActionBar>(R.id.gnet_chat_action_bar).setActionListener(object :
            ChatActionBar.ChatActionListener {
            override fun onSend(msgContent: String) {
                sendMessage(msgContent)
            }
        })

        findViewById<MarketingTipLayout>(R.id.gnet_chat_market_tip).setMarketActionCallBack(object :
            MarketingTipLayout.MarketActionCallBack {})
        // Pull-to-refresh requests another page. The spinner is cleared in onMessageListReceived
        // when that page arrives.
        findViewById<SwipeRefreshLayout>(R.id.gnet_chat_srl).setOnRefreshListener { loadMore() }
        findViewById<TextView>(R.id.gnet_chat_bar_back).setOnClickListener { onBackPressed() }

        // 公告按钮点击事件
        findViewById<ImageView>(R.id.gnet_chat_bar_broadcast).setNoDoubleClickListener {
            // 显示团队公告列表对话框
            TeamMessagesDialog.show(supportFragmentManager)
        }

        // Paired with the removal in onDestroy, which uses the same window decor view and
        // popupView.
        KeyboardUtils.registerSoftInputChangedListener(window, popupView, autoSrcroll2EndListener)
    }

    override fun dataObserver() {
        chatViewModel.chatUserResult.observe(this, Observer { name ->
            findViewById<TextView>(R.id.gnet_chat_bar_title).text = name
        })

        chatViewModel.marketResult.observe(this, Observer {
            updateMarketContent(it)
        })

        // Single messages are appended here. Whole pages arrive through chatMessageListResult
        // instead.
        chatViewModel.chatMessageResult.observe(this, Observer {
            chatListAdapter?.appendData(it)
        })

        chatViewModel.chatMessageListResult.observe(this, Observer {
            onMessageListReceived(it)
        })

        chatViewModel.quitResult.observe(this, Observer {
            finish()
        })

        chatViewModel.confMaxResult.observe(this, Observer {
            // Event 0 closes the screen. Event 1 sets chat permission with the conference-max
            // reason, and event 2 sets it with the host reason. Any other value is ignored.
            when (it.event) {
                0 -> finish()
                1 -> setAllowChatStatus(it.allowChat, true)
                2 -> setAllowChatStatus(it.allowChat)
            }
        })

        chatViewModel.inWaitingRoomResult.observe(this, Observer {
            if (it) finish()
        })

        // 工作群公告功能状态变化
        teamViewModel.teamStateLiveData.observe(this, Observer {
            // Only the open and close states change the button's visibility; other states keep it
            // as it is. Unread state is still rechecked for every state.
            if (it == TeamsState.open) {
                findViewById<ImageView>(R.id.gnet_chat_bar_broadcast).isVisible = true
            } else if (it == TeamsState.close) {
                findViewById<ImageView>(R.id.gnet_chat_bar_broadcast).isVisible = false
            }

            // 检查未读公告状态
            teamViewModel.checkTeamMessagesUnreadState()
        })

        // 收到新的工作群公告消息
        teamViewModel.broadcastLiveData.observe(this, Observer {
            // 显示未读公告红点提醒
            findViewById<View>(R.id.gnet_chat_bar_unread_dot).isVisible = true
            // A new broadcast always shows the dot. Only the all-read observer below can hide it
            // again.
            LogUtil.i("ChatActivity", "received new team message, show unread dot")
        })

        // 所有公告已读状态变化
        teamViewModel.teamMessagesAllReadLiveData.observe(this, Observer {
            // 根据未读状态显示/隐藏红点
            findViewById<View>(R.id.gnet_chat_bar_unread_dot).isVisible = !it
            LogUtil.i("ChatActivity", "team messages all read: $it")
        })
    }

    private fun hideStatusWhenLandscape2() {
        // The root layout makes room for system windows, and the immersion bar makes the status
        // bar transparent. It uses dark status icons unless the skin is dark, and adjusts for the
        // keyboard.
        findViewById<ConstraintLayout>(R.id.chatLayout).fitsSystemWindows = true
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.immersionBar?.statusBarDarkFont(!SkinManager.isDark())?.transparentStatusBar()?.keyboardEnable(true)
                ?.init()
        } else {
            this.immersionBar?.statusBarDarkFont(!SkinManager.isDark())?.transparentStatusBar()?.keyboardEnable(true)
                ?.init()
        }
    }

    override fun showToast(strRes: Int) {
        // The resource is resolved here and then routed through the string overload, so both
        // overloads end in the same toast call.
        val msg = getString(strRes)
        showToast(msg)
    }

    override fun showToast(msg: String) {
        QsToast.showLastShort(this, msg)
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume, so returning from the browser opened by goRegister
        // refreshes the prompt.
        checkRegisterTip()
    }

    override fun finish() {
        // Quit, waiting-room and event-0 closes all pass through here, so the keyboard is hidden
        // before the window goes away.
        KeyboardUtils.hideSoftInput(window.decorView)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.removeLayoutChangeListener(window.decorView, popupView)
    }

    private fun sendMessage(msgContent: String) {
        // The input is cleared only when the view model reports that the send succeeded. On
        // failure the text stays so it can be resent.
        if (chatViewModel.sendMessage(msgContent)) {
            findViewById<ChatActionBar>(R.id.gnet_chat_action_bar).setMessage("")
        }
    }

    private fun loadMore() {
        // For example, with 30 items shown the next request starts at offset 30. With no adapter
        // yet, it starts at 0.
        chatViewModel.getMessageList(chatListAdapter?.itemCount?.toLong() ?: 0L)
    }

    private fun onMessageListReceived(chatListResult: MeetingChatListResult) {
        // The spinner stops for both result types, including the first load.
        findViewById<SwipeRefreshLayout>(R.id.gnet_chat_srl).isRefreshing = false
        // A loadType of 1 replaces the adapter's contents. Any other value is passed to the
        // adapter's loadMore.
        if (chatListResult.loadType == 1) {
            chatListAdapter?.initData(chatListResult.chatList)
        } else {
            chatListAdapter?.loadMore(chatListResult.chatList)
        }

    }

    private fun updateSticky(position: Int) {
        // If getItem yields nothing for the position, the date line keeps its current text.
        chatListAdapter?.getItem(position)?.run {
            findViewById<CommonDateLineText>(R.id.gnet_chat_date).setText(msgDate)
        }
    }

    private fun updateMarketContent(marketMessage: MarketMessage) {
        findViewById<MarketingTipLayout>(R.id.gnet_chat_market_tip).show()

        val marketIcon = findViewById<MarketingTipLayout>(R.id.gnet_chat_market_tip).getMarketIcon()

        // The view model loads the image into the tip's icon view. If content is null, both the
        // image URL and the words passed on are null.
        chatViewModel.loadMarketIcon(marketIcon, marketMessage.content?.imgUrl)
        findViewById<MarketingTipLayout>(R.id.gnet_chat_market_tip).setMarketContent(marketMessage.content?.words)
    }

    private fun checkRegisterTip() {
        findViewById<Group>(R.id.gnet_chat_register_group).isVisible = chatViewModel.shouldShowRegister()
    }

    private fun goRegister() {
        SystemUtils.goBrowser(this, chatViewModel.registerUrl)
    }

    private fun setAllowChatStatus(allowChat: Boolean, isMax: Boolean = false) {
        // For example, allowChat false with isMax true gives the conference-max text. False with
        // the default isMax gives the host text after host role name replacement. True passes no
        // reason text.
        val reason: String = if (allowChat) {
            ""
        } else {
            if (isMax) {
                getString(R.string.gnet_chat_forbidden_conf_max)
            } else {
                getString(R.string.gnet_chat_forbidden_by_host).replaceHostRoleNameIfNeeded()
            }
        }
        findViewById<ChatActionBar>(R.id.gnet_chat_action_bar).setChatEnabled(allowChat, reason)
    }

    fun updateRedPacketStatus() {
        // Rebinds every row so that each row's red packet state is redrawn.
        chatListAdapter?.notifyDataSetChanged()
    }

    override fun enableImmersionBar(): Boolean = true

    /**
     * A session id of 0 marks the public chat.
     */
    fun isPublicChat() = (chatViewModel.sessionId == 0L)

    companion object {
        const val CHAT_USER = "chatUser"

        const val CHAT_ENABLED = "allowChat"

        // The extra keys match the ones read in initData, where a missing user id becomes 0.
        fun openChat(context: Context, userId: Long, allowChat: Boolean) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra(CHAT_USER, userId)
            intent.putExtra(CHAT_ENABLED, allowChat)
            context.startActivity(intent)
        }
    }
}
