/*
 * Links the meeting SDK to the market module. It checks a room's error code before entry and tells
 * the market when the local user becomes host and which view to draw in. It also tears market
 * state down when the meeting ends or floats. checkMarketBeforeEnter stores the MeetingParam and
 * the clock offset that showMarket later reads, so it has to run before a host change can attach
 * the market. A status listener registered at construction calls onMeetingEnd, and the container
 * view is held only weakly.
 */
package com.sellelor.onemeeting.proxy

import android.content.Context
import android.view.ViewGroup
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.mvvm.mvvm.IMvmView
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.LogUtil
import com.sellelor.market.ITokenProvider
import com.sellelor.market.MarketManager
import com.sellelor.market.bean.MeetingMarketInfo
import com.sellelor.market.config.MarketConfiguration
import com.sellelor.market.utils.ToastUtils
import com.sellelor.onemeeting.R
import com.sellelor.onemeeting.SDKProxyManager
import com.cydelix.components.QsToast
import com.cydelix.modules.market.IMarketProxy
import com.cydelix.modules.market.MeetingParam
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import java.lang.ref.WeakReference

class MarketProxy : IMarketProxy {

    /**
     * Last host state reported through onHostChanged; kept so onMeetingInit can reapply it once a
     * view exists, and reset to false by onMeetingEnd.
     */
    private var isSelfMaster: Boolean = false
    /**
     * Weak, so the proxy does not keep the meeting layout alive; after clearView, getView yields
     * null until onMeetingInit stores a new view.
     */
    private var viewRef: WeakReference<ViewGroup>? = null
    private var meetingParam: MeetingParam? = null
    /**
     * Milliseconds to add to the local clock to match the meeting parameter's timestamp; e.g.
     * timestamp 10_500 with a local clock of 10_000 gives 500.
     */
    private var timeShift = 0L

    init {
        // Registered once per instance; only LEAVE, END and HOST_END_MEETING act, while every
        // other status and a null response are ignored.
        TangInterface.addMeetingStatusListener(object : TangCallback<TangInterface.MeetingStatus> {
            override fun onCallback(resp: BaseResp<TangInterface.MeetingStatus>?) {
                val status = resp?.data
                status?.let {
                    when (it) {
                        TangInterface.MeetingStatus.LEAVE, TangInterface.MeetingStatus.END, TangInterface.MeetingStatus.HOST_END_MEETING -> onMeetingEnd()
                        else -> {
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds the market configuration from the environment flag, user id and server addresses,
     * then hands it with the token provider to MarketManager.
     */
    fun init(
        context: Context,
        isOnlineEnvir: Boolean,
        userId: Long,
        roomBuyUrl: String?,
        meetingServer: String,
        umsAuthServer: String,
        umsToken: String? = null,
        token: ITokenProvider
    ) {
        val config = MarketConfiguration(userId)
        config.onlineEnvir = isOnlineEnvir
        config.roomBuyUrl = roomBuyUrl
        config.meetingServer = meetingServer
        config.umsAuthServer = umsAuthServer
        MarketManager.init(context, config, token)
    }

    /**
     * 检查会议室是否可用, 以便用户决定是否继续入会
     *
     * @param context 上下文
     * @param meetingParam 会议信息, 如是否是主持人, 会议室错误类型等
     * @param nextStep 校验通过, 可继续入会方法
     * @param cancelStep 取消入会方法
     */
    override fun checkMarketBeforeEnter(
        context: Context,
        meetingParam: MeetingParam,
        nextStep: () -> Unit,
        cancelStep: () -> Unit
    ) {
        if (TangInterface.isConferenceCreated()) {  // 未入会, 才需要校验
            nextStep.invoke()
            return
        }
        this.meetingParam = meetingParam
        // Captured before any dialog so showMarket can shift the local clock onto the meeting's
        // clock even after a later host change.
        timeShift = meetingParam.timestamp - System.currentTimeMillis()
        val popup = GNetPopup.Builder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false)
        // Codes 1, 3, 5 and 6 only allow leaving, codes 2 and 4 let the user choose, and any other
        // code enters directly without a dialog.
        when (meetingParam.remoteVideoConferenceRoomErrorCode) {
            1 -> {
                popup.asConfirm(
                    context.getString(R.string.gnet_prompt),
                    context.getString(R.string.gnet_public_room_conflict_tip), "",
                    context.getString(R.string.gnet_alert_dialog_confirm),
                    {
                        cancelStep.invoke()
                    },
                    null, true
                ).show()
            }
            3 -> {
                popup.asConfirm(
                    context.getString(R.string.gnet_prompt),
                    context.getString(R.string.gnet_public_room_conflict_tip), "",
                    context.getString(R.string.gnet_alert_dialog_confirm),
                    {
                        cancelStep.invoke()
                    },
                    null, true
                ).show()
            }
            // The message depends on whether the user is host; the confirm button runs nextStep
            // and the other runs cancelStep, so entry waits on the user's choice.
            2, 4 -> {
                popup.asConfirm(
                    context.getString(R.string.gnet_prompt),
                    context.getString(
                        if (meetingParam.isHost) R.string.gnet_public_room_none_tip
                        else R.string.gnet_public_room_none_tip_others
                    ), context.getString(R.string.gnet_later_join),
                    context.getString(R.string.gnet_continue_join),
                    {
                        nextStep.invoke()
                    },
                    {
                        cancelStep.invoke()
                    },
                    false
                ).show()
            }
            // Both buttons end in cancelStep; only the text differs between code 5 and code 6.
            5, 6 -> {
                popup.asConfirm(
                    context.getString(R.string.gnet_prompt),
                    context.getString(
                        if (meetingParam.remoteVideoConferenceRoomErrorCode == 5)
                            R.string.gnet_video_room_owed
                        else R.string.gnet_public_video_room_owed
                    ),
                    "",
                    context.getString(R.string.gnet_alert_dialog_confirm),
                    {
                        cancelStep.invoke()
                    },
                    {
                        cancelStep.invoke()
                    },
                    true
                ).show()
            }
            else -> nextStep.invoke()
        }
    }

    /**
     * Reapplies the stored host state, so a host flag received before the view existed attaches
     * the market now.
     */
    override fun onMeetingInit(viewGroup: ViewGroup) {
        viewRef = WeakReference(viewGroup)
        onHostChanged(isSelfMaster)
    }


    /**
     * Resets host flag and clock offset so a following meeting starts from a clean state before
     * the market is detached and the view dropped.
     */
    override fun onMeetingEnd() {
        isSelfMaster = false
        timeShift = 0L
        MarketManager.onMeetingDetached()
        clearView()
    }

    /**
     * Unlike onMeetingEnd, keeps isSelfMaster and timeShift, so a later onMeetingInit with a new
     * view reattaches the market if the user is still host.
     */
    override fun onFloat() {
        MarketManager.onFloat()
        clearView()
    }

    /**
     * 判断是否支持pstn拨号, 免费房间不支持
     */
    override fun isSupportPstn(context: Context): Boolean {
        // Room type 2 blocks dialing and shows the notice through the view's own toast when the
        // context is an IMvmView; with no stored MeetingParam dialing is allowed.
        if (meetingParam?.remoteVideoConferenceRoomType == 2) {
            val message = context.getString(R.string.gnet_free_pstn_disabled)
            if (context is IMvmView) context.showToast(message) else ToastUtils.show(message)
            return false
        }
        return true
    }

    override fun onHostChanged(isSelf: Boolean) {
        isSelfMaster = isSelf
        // Attaching needs both a command line and a stored MeetingParam, and showMarket does
        // nothing if either is missing; losing host always releases the market timer.
        if (isSelfMaster) {
            showMarket()
        } else {
            MarketManager.releaseTimer()
        }
    }

    override fun interceptQuit(status: TangInterface.MeetingStatus, quitAction: () -> Unit): Boolean {
        LogUtil.i(TAG, "interceptQuit: [status= $status, roomType= ${meetingParam?.remoteVideoConferenceRoomType}]")
        // Intercepts only a meeting end in a room of type 1 while the local user is host;
        // returning true tells the caller that quitAction will run from the dialog instead.
        if (status == TangInterface.MeetingStatus.END) {
            if (meetingParam != null && meetingParam!!.remoteVideoConferenceRoomType == 1 && ConfigService.isSelfMaster()) {
                showQuitDialog(quitAction)
                return true
            }
        }
        return false
    }

    private val isFreeCount: Boolean // 是否为免费计时
        get() {
            // Treated as free counting when no login info is available.
            return SDKProxyManager.getLoginInfo()?.isFreeCount ?: true
        }

    /**
     * Clears any pending toast first; the dialog appears only when a top activity exists.
     */
    private fun showQuitDialog(quitAction: () -> Unit) {
        QsToast.cancel()
        val activity = ActivityManager.getTopActivity()
        activity?.let {
            val builder = GNetPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            // Free counting offers two buttons that both quit, and the one labelled for applying a
            // self room also calls applySelfRoom on the same activity; otherwise a single confirm
            // button quits.
            if (isFreeCount) {
                builder.asConfirm("", activity.getString(R.string.gnet_meeting_end_by_next),
                        activity.getString(R.string.gnet_alert_dialog_sure),
                        activity.getString(R.string.gnet_apply_self_room),
                        {
                            quitAction.invoke()
                            MarketManager.applySelfRoom(activity)
                        },
                        {
                            quitAction.invoke()
                        }, false).show()
            } else {
                builder.asConfirm("", activity.getString(R.string.gnet_meeting_end_by_next), "",
                        activity.getString(R.string.gnet_alert_dialog_sure),
                        {
                            quitAction.invoke()
                        },
                        null, true).show()
            }
        }
    }

    private fun showMarket() {
        ConfigService.getCmdline()?.let {
            LogUtil.i(TAG, "showMarket: [roomType= ${meetingParam?.remoteVideoConferenceRoomType}]")
            // A missing product id falls back to 60000 and a missing huid to 0; the second
            // constructor flag is true only for room type 1.
            meetingParam?.let { param ->
                val marketInfo = MeetingMarketInfo(
                    it.cid,
                    param.remoteVideoConferenceRoomType == 1,
                    it.fromProductId?.toInt() ?: 60000
                )
                marketInfo.hostUserId = it.huid?.toLong() ?: 0L
                marketInfo.buyUrl = param.roomBuyUrl
                // Conference times are in seconds, so the corrected millisecond clock below is
                // divided by 1000.
                val durationInSeconds = param.confEndTime - param.confStartTime
                val expireInSeconds: Long = param.confEndTime - (System.currentTimeMillis() + timeShift) / 1000
                // Works out to confStartTime minus now: with start 1000, end 4600 and a corrected
                // now of 2000 s, expire is 2600, duration 3600 and showDelay -1000, negative once
                // the conference has begun.
                marketInfo.showDelay = expireInSeconds - durationInSeconds
                marketInfo.expireInSeconds = expireInSeconds
                MarketManager.onMeetingAttached(marketInfo, getView())
            }
        }
    }

    private fun getView(): ViewGroup? {
        return viewRef?.get()
    }

    private fun clearView() {
        // Clears the referent rather than replacing the reference, so the old view is no longer
        // reachable through this proxy.
        viewRef?.clear()
    }

    companion object {
        private const val TAG = "MarketProxy"
    }
}
