/*
 * Runs the step before entering a meeting. It reads a MeetingReq from the launching intent, asks
 * ReadyMeetingViewModel to try joining, and then reacts to the view model's LiveData results until
 * the user either goes on or the screen closes. A successful extra-info result may pass through a
 * whitelist check, then reaches handleJoinStr. That method copies room settings onto the request,
 * may run a marketing check and a join-word prompt, and finally calls getJoinStr. Error codes from
 * three observers show toasts or dialogs whose buttons either retry getJoinStr with the same
 * shared meetingReq or call cancelJoin. Every handler reads the lateinit meetingReq, so initData
 * must assign it before any result arrives.
 */
package com.cydelix.ready.ui

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Observer
import com.cydelix.common.Constants
import com.sellelor.common.base.BaseMvmActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.popup.interfaces.OnMoreListener
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.helper.StatusBarHelper
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.components.QsToast
import com.cydelix.data.JoinConferenceReq
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.modules.market.MeetingParam
import com.cydelix.ready.ui.JoinWordDialog.JoinWordCallBack
import com.cydelix.ready.vm.ReadyMeetingViewModel
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.tangmeeting.R

/**
 * One mutable meetingReq is shared by every retry. Edits made in a dialog, such as a new name, a
 * cleared host key or attached tags, carry into the next join attempt.
 */
@InMeeting
class ReadyMeetingActivity : BaseMvmActivity() {
    /**
     * Holds the last request built by getJoinStr or the conf-data observer. The stop-meeting
     * observer resends it when told to continue, and does nothing while it is still null.
     */
    internal var joinConferenceReq: JoinConferenceReq? = null

    /**
     * Assigned only in initData. Reading it earlier throws, because it is lateinit.
     */
    lateinit var meetingReq: MeetingReq

    /**
     * Set only by showPickDialog and never reset in this class. Once a tag picker has been
     * created, code 4 in the join-check observer returns early whether or not the picker is
     * showing.
     */
    private var pickTagDialog: PickTagDialog? = null

    @BindViewModel
    lateinit var readyViewModel: ReadyMeetingViewModel

    val gson = Gson()

    companion object {
        const val TAG = "ReadyMeetingActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Android 8.0 上不锁定竖屏
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Pairs with the same fade animations applied in finish(), so the screen fades both in and
        // out.
        overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out)
    }

    override fun initWidows() {
        // Makes the status bar translucent with a transparent colour, so the layout shows beneath
        // it.
        StatusBarHelper.translucent(this, ResUtils.getColor(this, R.color.gnet_transparent))
    }

    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_ready_meeting
    }

    override fun initData() {
        // The launcher must put a MeetingReq under "ConferenceReq". If the extra is missing or of
        // another type, the non-null cast throws here.
        meetingReq = intent.getSerializableExtra("ConferenceReq") as MeetingReq
        // Starts the join flow. Every outcome comes back through the LiveData observed in
        // dataObserver, not as a return value.
        readyViewModel.tryJoin(meetingReq)
    }

    override fun dataObserver() {
        // Only a result that succeeded and does not need login goes on; any other result closes
        // the screen. needVerifyWhiteList is compared with the string "1", so any other value, or
        // a missing eventSettings, skips the whitelist branch.
        readyViewModel.extraInfoResult.observe(this) {
            if (it.success && !it.needLogin) {
                if (it.extraInfo?.eventSettings?.needVerifyWhiteList == "1") {
                    // When a jointid is present, the decision is deferred to the view model's
                    // whitelist check, whose answer arrives in the whiteListResult observer below.
                    if (meetingReq.jointid != null) {
                        readyViewModel.checkWhiteList(meetingReq.token, meetingReq.pcode, meetingReq.jointid, it)
                    } else {
                        // Without a jointid, only the host may pass, meaning a userId equal to a
                        // non-null hostUserId. Anyone else is reported to the view model as failed
                        // with code 103 and the screen closes.
                        if ((meetingReq.userId == it.extraInfo.hostUserId) && it.extraInfo.hostUserId != null)
                            handleJoinStr(it)
                        else {
                            readyViewModel.onJoinMeetingCallBack(
                                false,
                                103,
                                ""
                            )
                            finish()
                        }
                    }
                } else {
                    handleJoinStr(it)
                }
            } else
                finish()
        }
        // Receives the conference data and turns it into a join-string request; see
        // getConfDataObserver.
        readyViewModel.getConfDataResult.observe(this) { it?.let(WhiteListObserver(this)::onChanged) }
        // 白名单校验回调
        readyViewModel.whiteListResult.observe(this) { whiteListResult ->
            if (whiteListResult.success) {
                // A returned name replaces the request's name only when it is non-empty. Otherwise
                // the name the caller supplied is kept.
                if (!whiteListResult.name.isNullOrEmpty()) {
                    meetingReq.name = whiteListResult.name
                }

                // The mobile and email are stored whatever value came back, before the join
                // continues.
                DataStore.put(Constants.TEMP_PHONE, whiteListResult.mobile)
                DataStore.put(Constants.TEMP_EMAIL, whiteListResult.email)
                // The whitelist result carries the original extra-info result. If that is null,
                // nothing further happens and the screen stays open.
                whiteListResult.extraInfoResult?.let {
                    handleJoinStr(it)
                }
            } else {
                finish()
            }
        }
        readyViewModel.joinCheckErrorHandle.observe(this, JoinErrorObserver(this))
        // 重连时，直接进入会议
        readyViewModel.recovery.observe(this) {
            // true opens InMeetingActivity with NEW_TASK and CLEAR_TOP and closes this screen.
            // false only closes it.
            if (it) {
                Intent(this, InMeetingActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }.also { i ->
                    startActivity(i)
                    finish()
                }
            } else {
                finish()
            }
        }
        readyViewModel.joinKeyHandle.observe(this) { it?.let(JoinKeyObserver(this)::onChanged) }
        // 会议停止
        readyViewModel.stopMeetingHandle.observe(this) {
            // true resends the last built JoinConferenceReq. false reports a cancel and closes.
            if (it == true)
                joinConferenceReq?.let { req -> readyViewModel.getJoinStr(req) }
            else
                cancelJoin()
        }
        readyViewModel.joinErrorHandle.observe(this, ReadyMeetingObserver<Any>(this))
    }

    /**
     * Copies four room settings from extraInfo onto meetingReq, each defaulting to 0 when
     * extraInfo or the field is null. It then chooses between the marketing check, the join-word
     * prompt and a direct join.
     */
    private fun handleJoinStr(extraInfoResult: ExtraInfoResult) {
        meetingReq.useWaitingRoom = extraInfoResult.extraInfo?.useWaitingRoom ?: 0
        meetingReq.waitingRoomWhoStay = extraInfoResult.extraInfo?.waitingRoomWhoStay ?: 0
        meetingReq.role = extraInfoResult.extraInfo?.role ?: 0
        meetingReq.remoteVideoConferenceRoomType = extraInfoResult.extraInfo?.remoteVideoConferenceRoomType ?: 0

        val back = object : JoinWordCallBack {
            override fun onJoinCancel() {
                cancelJoin()
            }

            override fun onJoin() {
                // tags?.isNullOrEmpty() == false holds only for a non-null, non-empty list. Only
                // then is joinConfSelTag set to 1 and the tags attached; otherwise both keep their
                // earlier values before the same getJoinStr call.
                if (extraInfoResult.tags?.isNullOrEmpty() == false) {
                    meetingReq.joinConfSelTag = 1
                    meetingReq.joinConfTags = extraInfoResult.tags
                    getJoinStr(meetingReq)
                } else {
                    getJoinStr(meetingReq)
                }
            }
        }
        // The join-word prompt appears only when all three hold: the user is neither host nor
        // virtual room booker, no conference has been created yet, and the join word is non-empty.
        // For example, a guest with a join word and no conference sees the dialog; the host with
        // the same data joins directly.
        val nextStep = {
            val hasJoinWord = !extraInfoResult.joinWord.isNullOrEmpty()
            val isHost = meetingReq.userId == extraInfoResult.extraInfo?.hostUserId
            val isVirtualHost = meetingReq.userId == extraInfoResult.extraInfo?.virtualRoomBookUserId
            if (!(isHost || isVirtualHost) && TangInterface.isConferenceCreated().not() && hasJoinWord) {
                showJoinWordDialog(extraInfoResult.joinWord, back)
            } else {
                back.onJoin()
            }
        }

        //判断远程视频会议室状态
        extraInfoResult.extraInfo?.apply {
            // When a marketing module is present, it decides the path: doNext runs nextStep and
            // doExit cancels. Its isHost comes from role == 1, not from the userId comparison that
            // nextStep uses.
            val proxy = TangSdkApp.modules.marketing()
            if (proxy != null) {
                proxy.checkMarketBeforeEnter(
                    context = this@ReadyMeetingActivity,
                    param = MeetingParam(
                        isHost = role == 1,
                        serverTime = this.timestamp,
                        confStartTime = this.confStartTime,
                        confEndTime = this.confEndTime,
                        remoteVideoConferenceRoomType = this.remoteVideoConferenceRoomType,
                        hostOtherTempConferenceId = this.hostOtherTempConferenceId,
                        remoteVideoConferenceRoomErrorCode = this.remoteVideoConferenceRoomErrorCode,
                        effectiveEndTime = this.effectiveEndTime,
                        roomBuyUrl = this.roomBuyUrl,
                    ),
                    doNext = nextStep,
                    doExit = { cancelJoin() }
                )
            } else {
                nextStep.invoke()
            }
        } ?: nextStep.invoke()
    }

    /**
     * For requests not from a third party, dashes are stripped from a non-blank pcode, so
     * "123-456-789" becomes "123456789". The built request is then stored in joinConferenceReq; if
     * it is null, nothing is sent. Third-party requests go straight to getJoinStrFromThird.
     */
    private fun getConfDataObserver() = Observer<MeetingReq> {
        if (!it.isFromThird) {
            if (it.pcode?.isNotBlank() == true) {
                it.pcode = it.pcode?.replace("-", "")
            }
            joinConferenceReq = readyViewModel.getJoinConferenceReq(it, false)
            joinConferenceReq?.let { req ->
                readyViewModel.getJoinStr(req)
            }
        } else {
            readyViewModel.getJoinStrFromThird(it)
        }
    }

    /**
     * Maps join-check codes to user feedback. Codes other than 1 to 6 are ignored and leave the
     * screen open.
     */
    private fun getJoinCheckErrorHandleObserver() = Observer<Int> {
        when (it) {
            // The cancel button is hidden and both listeners cancel, so this dialog only informs
            // the user before closing.
            1 -> { // PSTN受邀用户不能直接加入会议
                showErrorHandleDialog(
                    title = ResUtils.getString(R.string.gnet_warm_hint),
                    content = ResUtils.getString(R.string.gnet_join_conf_limit_tip),
                    cancelText = ResUtils.getString(R.string.gnet_cancel),
                    confirmText = ResUtils.getString(R.string.gnet_confirm),
                    confirmListener = {
                        cancelJoin()
                    },
                    cancelListener = {
                        cancelJoin()
                    },
                    isHideCancel = true
                )
            }
            // Shows a toast, then finishes.
            2 -> { // 获取不到会议数据
                showHandleToast(ResUtils.getString(R.string.gnet_cannot_get_conf_data_tip))
            }
            3 -> { // 会议已结束或停止加入新用户
                showErrorHandleDialog(
                    title = ResUtils.getString(R.string.gnet_warm_hint),
                    content = ResUtils.getString(R.string.gnet_conf_stop_join_tip),
                    cancelText = ResUtils.getString(R.string.gnet_cancel),
                    confirmText = ResUtils.getString(R.string.gnet_confirm),
                    confirmListener = {
                        cancelJoin()
                    },
                    cancelListener = {
                        cancelJoin()
                    },
                    isHideCancel = true
                )
            }
            // The dialog is reached only while pickTagDialog is null. Confirm retries with the
            // same meetingReq; cancel closes.
            4 -> { // 选择加入的标签为空
                if (pickTagDialog?.isShow == true)
                    return@Observer
                if (pickTagDialog != null && !pickTagDialog!!.isShow) return@Observer
                showErrorHandleDialog(
                    title = ResUtils.getString(R.string.gnet_warm_hint),
                    content = ResUtils.getString(R.string.gnet_select_tag_empty_tip),
                    cancelText = ResUtils.getString(R.string.gnet_cancel),
                    confirmText = ResUtils.getString(R.string.gnet_confirm),
                    confirmListener = {
                        getJoinStr(meetingReq)
                    },
                    cancelListener = {
                        cancelJoin()
                    }
                )
            }
            // The input popup starts with the current name, or empty when it is null. The
            // confirmed text becomes the name and the user is marked as a guest (isGuest = 1)
            // before retrying.
            5 -> { // 访客的名字包含非法字符
                GNetPopup.Builder(this)
                    .hasStatusBar(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                    .asInputNew(
                        ResUtils.getString(R.string.gnet_warm_hint),
                        ResUtils.getString(R.string.gnet_special_name_hint),
                        meetingReq.name.orEmpty(),
                        ResUtils.getString(R.string.gnet_confirm_name),
                        { text ->
                            meetingReq.isGuest = 1
                            meetingReq.name = text
                            getJoinStr(meetingReq)

                        },
                        {
                            cancelJoin()
                        }
                    )
                    .show()
            }
            // Every button, including the old-version "more" button, ends in cancelJoin. The named
            // moreText and moreListener select the three-button overload.
            6 -> {
                showErrorVerHandleDialog(
                    title = ResUtils.getString(R.string.gnet_warm_hint),
                    content = ResUtils.getString(R.string.gnet_conf_ver_hint),
                    cancelText = ResUtils.getString(R.string.gnet_cancel),
                    confirmText = ResUtils.getString(R.string.gnet_download_newest_ver_url),
                    confirmListener = {
                        cancelJoin()
                    },
                    moreListener = {
                        cancelJoin()
                    },
                    cancelListener = {
                        cancelJoin()
                    },
                    isHideCancel = true,
                    moreText = ResUtils.getString(R.string.gnet_join_old_ver)
                )
            }
        }
    }

    /**
     * Codes 1 and 2 retry with meetingReq unchanged, so any key change must already be on the
     * request. Other codes are ignored.
     */
    private fun getJoinKeyHandleObserver() = Observer<Int> {
        when (it) {
            1 -> { // 密码不正确
                showErrorHandleDialog(
                    title = ResUtils.getString(R.string.gnet_warm_hint),
                    content = ResUtils.getString(R.string.gnet_conf_pwd_err),
                    cancelText = ResUtils.getString(R.string.gnet_cancel),
                    confirmText = ResUtils.getString(R.string.gnet_confirm),
                    confirmListener = {
                        getJoinStr(meetingReq)
                    },
                    cancelListener = {
                        cancelJoin()
                    }
                )
            }
            2 -> { // 密码不为空
                showErrorHandleDialog(
                    title = ResUtils.getString(R.string.gnet_warm_hint),
                    content = ResUtils.getString(R.string.gnet_conf_key_request),
                    cancelText = ResUtils.getString(R.string.gnet_cancel),
                    confirmText = ResUtils.getString(R.string.gnet_confirm),
                    confirmListener = {
                        getJoinStr(meetingReq)
                    },
                    cancelListener = {
                        cancelJoin()
                    }
                )
            }
            // Clears hostKey before retrying, so the next attempt is made without a host key.
            3 -> { // 主持人密码不存在
                showErrorHandleDialog(
                    title = ResUtils.getString(R.string.gnet_warm_hint),
                    content = ResUtils.getString(R.string.gnet_host_pwd_err),
                    cancelText = ResUtils.getString(R.string.gnet_cancel),
                    confirmText = ResUtils.getString(R.string.gnet_confirm),
                    confirmListener = {
                        meetingReq.hostKey = null
                        getJoinStr(meetingReq)
                    },
                    cancelListener = {
                        cancelJoin()
                    }
                )
            }
        }
    }

    /**
     * Codes 1 and 2 are final: they show a toast and close. Code 3 lets the user retry or cancel.
     */
    private fun getJoinErrorHandleObserver() = Observer<Int> {
        when (it) {
            1 -> { // 网络错误
                showHandleToast(ResUtils.getString(R.string.gnet_net_error))
            }
            2 -> { // 后台错误，获取不到数据
                showHandleToast(ResUtils.getString(R.string.gnet_back_error))
            }
            3 -> { // 加入会议失败
                showErrorHandleDialog(
                    title = ResUtils.getString(R.string.gnet_warm_hint),
                    content = ResUtils.getString(R.string.gnet_joinc_fail_tip),
                    cancelText = ResUtils.getString(R.string.gnet_cancel),
                    confirmText = ResUtils.getString(R.string.gnet_confirm),
                    confirmListener = {
                        getJoinStr(meetingReq)
                    },
                    cancelListener = {
                        cancelJoin()
                    }
                )
            }
        }
    }

    /**
     * Used for errors with no retry; the toast is shown and then the screen closes.
     */
    internal fun showHandleToast(content: String) {
        QsToast.show(this, content)
        finish()
    }

    /**
     * Reports a failed join to the view model with the fixed code 15007 and an empty message.
     * Passing exit = false keeps the screen open; every call in this class uses the default.
     */
    internal fun cancelJoin(exit: Boolean = true) {
        readyViewModel.onJoinMeetingCallBack(false, Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL, "")
        if (exit)
            finish()
    }

    /**
     * 显示入会口令输入框
     */
    private fun showJoinWordDialog(joinWord: String?, back: JoinWordCallBack) {
        // The dialog receives the same callback object built in handleJoinStr, so its buttons lead
        // to onJoin or onJoinCancel.
        val joinWordDialog = JoinWordDialog(
            this@ReadyMeetingActivity, joinWord.orEmpty(),
            back
        )
        // Touching outside or pressing back cannot dismiss it, so the flow moves on only through
        // the dialog's own callbacks.
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(joinWordDialog)
            .show()
    }

    /**
     * 显示入会tag选择
     */
    internal fun showPickDialog(tags: List<String>, clickListener: PickTagDialog.OnClickListener) {
        // A second call while a picker is showing is ignored. Otherwise a new picker replaces the
        // field, and this one can be dismissed by touching outside.
        if (pickTagDialog?.isShow == true) return
        pickTagDialog = PickTagDialog(this, tags.toMutableList(), clickListener)

        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(false)
            .asCustom(pickTagDialog!!)
            .show()
    }

    internal fun showErrorHandleDialog(
        title: String, content: String, cancelText: String, confirmText: String,
        confirmListener: OnConfirmListener, cancelListener: OnCancelListener, isHideCancel: Boolean = false
    ) {
        // Touching outside and pressing back are disabled, so the user must press a button.
        // isHideCancel leaves only confirm, and the safe call shows nothing if asConfirm returns
        // null.
        GNetPopup.Builder(this)
            .hasStatusBar(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(
                title,
                content,
                cancelText,
                confirmText,
                confirmListener,
                cancelListener,
                isHideCancel
            )
            ?.show()
    }

    private fun showErrorVerHandleDialog(
        title: String, content: String, cancelText: String, confirmText: String, confirmListener: OnConfirmListener,
        cancelListener: OnCancelListener, isHideCancel: Boolean = false
    ) {
        GNetPopup.Builder(this)
            .hasStatusBar(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(
                title, content,
                cancelText, confirmText,
                confirmListener, cancelListener,
                isHideCancel,
                R.layout.gnet_center_impl_confirm_ver
            )
            ?.show()
    }


    /**
     * Like showErrorHandleDialog, but it adds a third "more" button and uses the version-confirm
     * layout.
     */
    private fun showErrorVerHandleDialog(
        title: String, content: String, cancelText: String, confirmText: String, moreText: String,
        confirmListener: OnConfirmListener, cancelListener: OnCancelListener, moreListener: OnMoreListener,
        isHideCancel: Boolean = false
    ) {
        GNetPopup.Builder(this)
            .hasStatusBar(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(
                title, content,
                cancelText, confirmText,
                moreText,
                confirmListener, cancelListener, moreListener,
                isHideCancel,
                R.layout.gnet_center_impl_confirm_ver
            )
            ?.show()
    }

    /**
     * Repeats the conf-data observer's steps, except that it strips dashes whenever pcode is
     * non-null. It stores the new request in joinConferenceReq before sending, so a later
     * stop-meeting "continue" resends this one.
     */
    private fun getJoinStr(req: MeetingReq, isRejoin: Boolean = false) {
        if (!req.isFromThird) {
            req.pcode = req.pcode?.replace("-", "")

            val joinCr = readyViewModel.getJoinConferenceReq(req, isRejoin = isRejoin)
            joinConferenceReq = joinCr
            joinCr?.let {
                readyViewModel.getJoinStr(joinCr)
            }
        } else {
            readyViewModel.getJoinStrFromThird(req)
        }
    }

    /**
     * The server-code dialogs of ReadyMeetingObserver: each button runs its (dialog, which)
     * listener; a null cancel listener only closes the dialog, setCancelable lets back dismiss it.
     */
    internal fun showErrorHandleDialog(
        title: String, content: String, cancelText: String, confirmText: String,
        confirmListener: (DialogInterface?, Int) -> Unit, cancelListener: ((DialogInterface?, Int) -> Unit)?,
        setCancelable: Boolean = false
    ) {
        GNetPopup.Builder(this)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(setCancelable)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(title, content, cancelText, confirmText,
                OnConfirmListener { confirmListener(null, DialogInterface.BUTTON_POSITIVE) },
                OnCancelListener { cancelListener?.invoke(null, DialogInterface.BUTTON_NEGATIVE) },
                cancelText.isEmpty())
            ?.show()
    }

    internal fun showErrorVerHandleDialog(
        title: String, content: String, cancelText: String, confirmText: String,
        confirmListener: (DialogInterface?, Int) -> Unit, cancelListener: (DialogInterface?, Int) -> Unit
    ) = showErrorVerHandleDialog(title, content, cancelText, confirmText,
        OnConfirmListener { confirmListener(null, DialogInterface.BUTTON_POSITIVE) },
        OnCancelListener { cancelListener(null, DialogInterface.BUTTON_NEGATIVE) })

    /** 50762: the host starts this meeting as a new one (join type 1) beside the one he holds. */
    internal fun changeNewStartMeeting() {
        joinConferenceReq?.let {
            it.joinConfType = 1
            readyViewModel.getJoinStr(it)
        }
    }

    /**
     * Every close, whether from cancelJoin, toasts or observers, plays the same fade pair used on
     * open.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out)
    }
}
