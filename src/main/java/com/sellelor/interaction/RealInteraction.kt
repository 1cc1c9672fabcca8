/*
 * Tracks the one live meeting interaction (question, vote, prize draw, sign-in, red packet,
 * questionnaire, exam or third-party item) for a non-host user and shows or closes the dialog that
 * goes with it. The interaction arrives either from queryInteraction, which asks the service, or
 * from chat-room custom messages. Both paths store it in currentInteractionModel and then call
 * onCurrentInteractionChanged, which reopens it through openCurrentInteraction. Every dialog is
 * shown through addInMeetingResumeObserver, which runs the block at once when the callback's
 * interaction target activity is resumed and otherwise waits for that activity's next ON_RESUME.
 * The host app is reached only through the registered InteractionCallback, so registerCallback and
 * initConfInfo must run before queries or messages have any effect, and clearAllStatus resets
 * everything.
 */
package com.sellelor.interaction

import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.GsonUtils
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.data.CurrentInteractionReq
import com.sellelor.interaction.data.GrabPacketReq
import com.sellelor.interaction.data.PrizeResultReq
import com.sellelor.interaction.data.SendPacketRsp
import com.sellelor.interaction.model.ActionType
import com.sellelor.interaction.model.CustomData
import com.sellelor.interaction.model.ExpandData
import com.sellelor.interaction.model.ExtraInfo
import com.sellelor.interaction.model.IInteractionData
import com.sellelor.interaction.model.InteractionConfig
import com.sellelor.interaction.model.InteractionModel
import com.sellelor.interaction.model.InteractionStartContent
import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.PrizeResult
import com.sellelor.interaction.model.RealConfInfo
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.model.SignInfo
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.model.ThirdInteraction
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.service.InteractionCardService
import com.sellelor.interaction.service.ServiceManager
import com.sellelor.interaction.statistic.StatisticEnum
import com.sellelor.interaction.ui.QuestionnaireActivity
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.exam.StartDialog
import com.sellelor.interaction.ui.dialog.prize.PrizeStartDialog
import com.sellelor.interaction.ui.dialog.redpacket.PacketRainDialog
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment
import com.sellelor.interaction.ui.dialog.reward.RewardStarDialogFragment
import com.sellelor.interaction.ui.dialog.sign.SignDialog
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment
import com.sellelor.interaction.vm.InteractionViewModel
import com.sellelor.interaction.vm.RedPacketViewModel
import com.sellelor.interaction.vm.SignViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * A process-wide singleton, so its state is shared by every screen and lasts until clearAllStatus
 * resets it.
 */
object RealInteraction {

    const val TAG = "Interaction"

    /**
     * A cache of users filled by queryUserInfo results; putAll means a later result for the same
     * id replaces the earlier entry.
     */
    private val userInfoMap = mutableMapOf<String, UserInfo>()

    /**
     * Points to the last StartDialog created by interceptAction. The dialog's tag is the surveyId,
     * which lets a repeated start for the same survey skip the prompt. The reference is weak, so
     * this object does not keep a dismissed dialog alive.
     */
    private var interceptDialog: WeakReference<StartDialog>? = null

    // current interaction info
    private var currentInteractionModel: InteractionModel<out IInteractionData>? = null

    /**
     * Set only by initConfInfo and cleared by clearAllStatus; callers outside the object can read
     * it but not change it.
     */
    var confInfo: RealConfInfo? = null
        private set

    /**
     * The local user. sendRedPacketOrderMessage, showRedPacketDialog and onHostChanged dereference
     * it with !!, so they throw if they run before initConfInfo or after clearAllStatus.
     */
    var userInfo: UserInfo? = null
        private set

    /**
     * The float-window icon of the current third-party interaction. It is set when bizType 128
     * starts and cleared on 129, when a query finds nothing active, and in clearAllStatus.
     */
    private var thirdTypeIconUrl: String? = null

    /**
     * A Gson instance used to parse and build chat-room custom messages; it is created on first
     * use.
     */
    private val gson by lazy { Gson() }

    /**
     * The view models are created once and shared with the dialogs that read them. clearAllStatus
     * resets their LiveData values instead of replacing the objects.
     */
    internal val packetViewModel by lazy { RedPacketViewModel() }
    val interactionViewModel by lazy { InteractionViewModel() }
    val signViewModel by lazy { SignViewModel() }

    /**
     * Feature switches, changed in place by initConfig and the on...ConfigChanged methods; within
     * this object only redEnvelope is read, by isRedPacketEnabled.
     */
    private val interactionConfig = InteractionConfig()

    /**
     * Copy-on-write so that receivers can be added or removed while a dispatch loop is iterating
     * over them, without a ConcurrentModificationException.
     */
    private val customMessageReceiverList = CopyOnWriteArrayList<OnMessageReceiver>()

    /**
     * The bridge to the host app; it stays null until registerCallback. Every use is null-safe, so
     * before registration most calls do nothing and queries return null or false.
     */
    private var callback: InteractionCallback? = null

    /**
     * The coroutine started by showQuestionRankDialog. Each chat-room custom message cancels it
     * once the interaction target activity is resumed.
     */
    private var delayQuestionDialogJob: Job? = null

    /**
     * 添加自定义消息接收者
     */
    fun addCustomMessageReceiver(customMessageReceiver: OnMessageReceiver) {
        // Duplicates are not checked, so a receiver added twice gets every message twice until it
        // is removed twice.
        customMessageReceiverList.add(customMessageReceiver)
    }

    fun removeCustomMessageReceiver(customMessageReceiver: OnMessageReceiver) {
        customMessageReceiverList.remove(customMessageReceiver)
    }

    /**
     * Must run before queries and red-packet actions that need userInfo; calling it again replaces
     * both values.
     */
    fun initConfInfo(confInfo: RealConfInfo, userInfo: UserInfo) {
        this.confInfo = confInfo
        this.userInfo = userInfo
        // Clears the sign-in arrival time recorded by the last START_SIGN message.
        signReachTime = 0L
        LogUtil.i(TAG, "init, $confInfo, $userInfo")
    }

    fun queryInteraction() {
        // Each call starts a new MainScope that is never cancelled. The two queries run in
        // sequence because queryFinishedInteraction reads the model that queryActiveInteraction
        // has just stored.
        MainScope().launch {
            queryActiveInteraction(CurrentInteractionReq(confInfo?.tempConfId ?: "", confInfo?.conferenceId ?: "", userInfo ?: return@launch))
            queryFinishedInteraction()
        }
    }

    /**
     * Checks the categories in a fixed order (prize, survey, vote, sign, questionnaire, exam,
     * third party) and acts only on the first element of the first non-empty list. An unsuccessful
     * response or null data leaves all state as it was, and any exception is caught and logged.
     */
    private suspend fun queryActiveInteraction(req: CurrentInteractionReq) {
        try {
            val service: InteractionCardService = ServiceManager.interactionCardService()
            val response = service.getActiveStatusInteraction(req)
            if (!response.isSuccess) {
                return
            }
            val interaction = response.data
            LogUtil.i(TAG, "current interaction: $interaction")
            if (interaction == null) {
                return
            }
            val prize = interaction.prize
            val survey = interaction.survey
            val vote = interaction.vote
            val sign = interaction.sign
            val question = interaction.question //问卷
            val exam = interaction.exam //考试
            val third = interaction.third //第三方
            // Each level of nesting means all earlier categories were null or empty. For example,
            // a response that has both a vote and a sign is handled as a vote only.
            if (prize == null || prize.isEmpty()) { //没有抽奖数据
                if (survey == null || survey.isEmpty()) { //没有问题
                    if (vote == null || vote.isEmpty()) { //没有投票
                        if (sign == null || sign.isEmpty()) { //没有签到
                            if (question == null || question.isEmpty()) { //没有问卷
                                if (exam == null || exam.isEmpty()) { //没有考试
                                    if (third == null || third.isEmpty()) { //没有第三方互动
                                        // Nothing is active on the server, so the icon is cleared
                                        // and the held model, which this path leaves as it was,
                                        // decides which dialogs close.
                                        thirdTypeIconUrl = null
                                        // Action -1 is neither 22 nor 27, so interceptAction goes
                                        // straight to the packet-dialog dismissal and
                                        // openCurrentInteraction on whatever model is still held.
                                        onCurrentInteractionChanged(-1, -1)
                                        // The held model still describes the last interaction this
                                        // object saw, because nothing on this path clears it.
                                        val interaction = currentInteractionModel?.content
                                        if (interaction == null) { //结束所有互动
                                            InteractionVoteDialogFragment.questionInstance?.dismiss()
                                            InteractionVoteDialogFragment.voteInstance?.dismiss()
                                            PrizeStartDialog.instance?.dismiss()
                                            SignDialog.instance?.dismiss()
                                        } else {
                                            when (interaction) {
                                                is SurveyInfo -> { //已结束问题
                                                    // A state of 2 returns without closing anything; any
                                                    // other state falls through to the survey-type check
                                                    // below.
                                                    when (interaction.surveyState) {
                                                        2 -> {
                                                            return
                                                        }
                                                    }
                                                    // surveyType 1 reopens the question dialog in its
                                                    // stop form and 2 does the same for the vote dialog;
                                                    // other values do nothing.
                                                    if (interaction.surveyType == 1) { //问题
                                                        showStopQuestionDialog()
                                                    } else if (interaction.surveyType == 2) { //投票
                                                        showStopVoteDialog(interaction)
                                                    }
                                                }
                                                is SignInfo -> { //已结束签到
                                                    when (interaction.signState) {
                                                        2 -> {
                                                            return
                                                        }
                                                    }
                                                    SignDialog.instance?.dismiss()
                                                }
                                                is PrizeInfo -> { //已结束抽奖
                                                    when (interaction.prizeState) {
                                                        2 -> {
                                                            return
                                                        }
                                                    }
                                                    SignDialog.instance?.dismiss()
                                                }
                                                else -> { //结束所有互动
                                                    InteractionVoteDialogFragment.questionInstance?.dismiss()
                                                    InteractionVoteDialogFragment.voteInstance?.dismiss()
                                                    PrizeStartDialog.instance?.dismiss()
                                                    SignDialog.instance?.dismiss()
                                                }
                                            }
                                        }
                                    } else { //有第三方互动
                                        // For the third-party case, floatWindow is cleared before
                                        // the data is stored under bizType and action 128, and the
                                        // callback receives a JsonObject copy of it.
                                        val data = third.first().data
                                        data.isFloatWindow = null
                                        currentInteractionModel = InteractionModel(
                                            128,
                                            ActionType.THIRD_START,
                                            System.currentTimeMillis(),
                                            null,
                                            null,
                                            ExtraInfo(0),
                                            data
                                        )
                                        thirdTypeIconUrl = data.floatWindowIconUrl
                                        val dataStr = GsonUtils.toJson(data)
                                        // GsonUtils.toJson followed by fromJson turns the data
                                        // object into a JsonObject tree; if toJson returns null,
                                        // the empty-string fallback is passed instead.
                                        val dataBody = GsonUtils.fromJson(dataStr ?: "", JsonObject::class.java)
                                        callback?.onThirdInteractionChanged(dataBody)
                                        onCurrentInteractionChanged(128, ActionType.THIRD_START)
                                    }
                                } else { //有考试互动
                                    val data = exam.first().data
                                    // A surveyState of 2 returns before the model is replaced, so
                                    // the previous model stays in place.
                                    when (data.surveyState) {
                                        2 -> {
                                            return
                                        }
                                    }
                                    // Maps the exam stage to an action: stage 0 or 1 gives 27, 2
                                    // gives 29, 3 gives 30, and anything else gives 31. For
                                    // example, stage 3 leads to 30, which openCurrentInteraction
                                    // treats as a running exam, while 31 closes
                                    // QuestionnaireActivity and shows the ended toast.
                                    val action = when (data.stage) {
                                        0, 1 -> ActionType.START_EXAMINATION
                                        2 -> ActionType.STOP_EXAMINATION
                                        3 -> ActionType.RELEASE_EXAMINATION
                                        else -> ActionType.STOP_RELEASE_EXAMINATION
                                    }
                                    currentInteractionModel = InteractionModel(
                                        11,
                                        action,
                                        System.currentTimeMillis(),
                                        null,
                                        null,
                                        ExtraInfo(0),
                                        data
                                    )
                                    // Action 27 makes interceptAction show the StartDialog prompt;
                                    // 29 and 30 open the exam directly.
                                    onCurrentInteractionChanged(11, action)
                                }
                            } else { //有问卷互动
                                val data = question.first().data
                                when (data.surveyState) {
                                    2 -> {
                                        return
                                    }
                                }
                                // Uses the same mapping as exams but with questionnaire actions: 0
                                // or 1 gives 22, 2 gives 24, 3 gives 25, and anything else gives
                                // 26. Only 22 is intercepted with a prompt.
                                val action = when (data.stage) {
                                    0, 1 -> ActionType.START_QUESTIONNAIRE
                                    2 -> ActionType.STOP_QUESTIONNAIRE
                                    3 -> ActionType.RELEASE_QUESTIONNAIRE
                                    else -> ActionType.STOP_RELEASE_QUESTIONNAIRE
                                }
                                currentInteractionModel = InteractionModel(
                                    10,
                                    action,
                                    System.currentTimeMillis(),
                                    null,
                                    null,
                                    ExtraInfo(0),
                                    data
                                )
                                onCurrentInteractionChanged(10, action)
                            }
                        } else { //有签到互动
                            // The sign branch neither stores a model nor calls
                            // onCurrentInteractionChanged; it only shows or closes sign dialogs.
                            // Users who have already signed see nothing in either state.
                            val data = sign.first().data
                            if (data.signState == 1) {
                                val signId = data.signId
                                if (!SignViewModel.isSigned(signId)) {
                                    signReachTime = 0
                                    // The response timestamp is multiplied by 1000 before the
                                    // dialog gets it; for example, 1700 becomes 1700000.
                                    data.serverTime = response.timestamp * 1000
                                    showSignDialog(data)
                                }
                            } else if (data.signState == 2) {
                                SignDialog.instance?.dismiss()
                                val signId = data.signId
                                if (!SignViewModel.isSigned(signId)) {
                                    showStopSignDialog()
                                }
                            }
                        }
                    } else {
                        // The vote is stored as bizType 2, action 4. Status 0 opens the vote
                        // dialog; any other status goes through onCurrentInteractionChanged(-1,
                        // -1), which reopens the just-stored vote via openCurrentInteraction.
                        val status = vote.first()
                        val data = status.data
                        when (data.surveyState) {
                            2 -> {
                                return
                            }
                        }
                        currentInteractionModel = InteractionModel(
                            2,
                            ActionType.START_VOTE,
                            System.currentTimeMillis(),
                            null,
                            null,
                            ExtraInfo(0),
                            data
                        )
                        if (status.status == 0) {
                            showVoteDialog(data)
                        } else {
                            onCurrentInteractionChanged(-1, -1)
                        }
                    }
                } else {
                    // The question is stored as bizType 1, action 1. With status 0 the dialog is
                    // shown directly. Otherwise the LiveData is updated and
                    // onCurrentInteractionChanged(1, 1) reaches openCurrentInteraction, which also
                    // calls showQuestionDialog.
                    val status = survey.first()
                    val data = status.data
                    when (data.surveyState) {
                        2 -> {
                            return
                        }
                    }
                    currentInteractionModel = InteractionModel(
                        1,
                        ActionType.START_QUESTION,
                        System.currentTimeMillis(),
                        null,
                        null,
                        ExtraInfo(0),
                        data
                    )
                    if (status.status == 0) {
                        showQuestionDialog(data)
                    } else {
                        interactionViewModel.voteInfoLiveData.value = data
                        onCurrentInteractionChanged(1, ActionType.START_QUESTION)
                    }
                }
            } else {
                val data = prize.first().data
                // The start dialog is requested before the model is stored; onPrizeStart only
                // compares prize ids, so the order does not change its check.
                onPrizeStart(data)
                // Action 7 is the marker that queryFinishedInteraction looks for to fetch the draw
                // result.
                currentInteractionModel = InteractionModel(
                    3,
                    ActionType.START_PRIZE,
                    System.currentTimeMillis(),
                    data.creator,
                    null,
                    null,
                    data
                )
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            // Failures from the network or from parsing are swallowed here, so a failed query
            // simply leaves the current state as it was.
            LogUtil.e(TAG, "query current interaction exception", t)
        }
    }

    /**
     * Runs only when the held model is a prize start (action 7) and its dialog is on screen. It
     * then fetches the result and passes it to onPrizeStop when prizeState is 2.
     */
    private suspend fun queryFinishedInteraction() {
        try {
            if (currentInteractionModel?.action != ActionType.START_PRIZE) {
                return
            }
            if (!isDialogShowing(PrizeStartDialog.instance)) {
                return
            }
            // A hard cast; if the content is not a PrizeInfo, the ClassCastException is caught by
            // the handler below.
            val prize = currentInteractionModel?.content as PrizeInfo

            val req = PrizeResultReq(prize.prizeId.toLong())
            val service: InteractionCardService = ServiceManager.interactionCardService()
            val response = service.getPrizeResult(req)
            if (!response.isSuccess) {
                return
            }
            val result = response.data
            if (result == null) {
                return
            }
            if (result.prizeState == 2) {
                val data = PrizeResult(result.prizeId, result.prizeTitle, result.winners)
                onPrizeStop(data)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            LogUtil.e(TAG, "query current finished interaction exception", t)
        }
    }

    fun getPacketListDialog(): RedPacketListDialogFragment {
        // Dismissing the existing instance first keeps at most one list dialog of this kind; the
        // caller still has to show the returned one.
        RedPacketListDialogFragment.instance?.dismiss()
        return RedPacketListDialogFragment.newInstance()
    }

    fun getPacketRainDialog(): PacketRainDialog {
        PacketRainDialog.instance?.dismiss()
        return PacketRainDialog.newInstance()
    }

    fun getQuestionDialog(): InteractionVoteDialogFragment {
        InteractionVoteDialogFragment.questionInstance?.dismiss()
        // true creates the question variant, which the code tracks as questionInstance;
        // getVoteDialog passes false for the vote variant, voteInstance.
        return InteractionVoteDialogFragment.newInstance(true)
    }

    fun getVoteDialog(): InteractionVoteDialogFragment {
        InteractionVoteDialogFragment.voteInstance?.dismiss()
        return InteractionVoteDialogFragment.newInstance(false)
    }

    fun getStarDialog(userId: Long): RewardStarDialogFragment {
        // Closes any open star dialog before creating a new one for the given user.
        RewardStarDialogFragment.instance?.dismiss()
        return RewardStarDialogFragment.newInstance(userId)
    }

    /**
     * 注册互动回调
     */
    fun registerCallback(callback: InteractionCallback) {
        // Only one callback is kept; a second registration replaces the first.
        this.callback = callback
    }

    /**
     * 联系主持人
     */
    fun contactHost() {
        callback?.contactHost()
    }

    /**
     * 统计
     */
    fun statistic(type: StatisticEnum) {
        callback?.statistic(type)
    }

    fun dispatchCustomMessage(from: String, message: String) {
        // Only logs; the message is not parsed or forwarded.
        LogUtil.i(TAG, "dispatchCustomMessage --> from: $from, message: $message")
    }

    /**
     * 分发聊天室自定义消息
     */
    fun dispatchChatRoomCustomMessage(from: String, message: String, isInMeeting: Boolean = false) {
        // Hosts ignore these messages. With no callback, isHost is null, the comparison is false,
        // and processing continues.
        if (true == callback?.isHost()) {
            return
        }
        // The message is parsed twice: once with raw CustomData to read type, bizType and action,
        // and again below with the concrete content type. Gson throws on malformed JSON, and
        // nothing here catches it, so the exception reaches the caller.
        val customData = gson.fromJson(message, CustomData::class.java)
        if (customData.type != 1) {
            return
        }
        val action = customData.data.action
        val bizType = customData.data.bizType
        // bizType 7 returns before the pending question job is cancelled and before any model
        // change.
        if (bizType == 7) {
            return
        }
        // Any new interaction message cancels the pending re-show started by
        // showQuestionRankDialog, once the activity is resumed.
        addInMeetingResumeObserver(block = {
            delayQuestionDialogJob?.cancel()
        })
        when (bizType) {
            1 -> { //问题
                // genericType keeps the full CustomData<SurveyInfo> type, so Gson builds the
                // content as SurveyInfo rather than a map.
                val questionData: CustomData<SurveyInfo> = gson.fromJson(message, genericType<CustomData<SurveyInfo>>())
                currentInteractionModel = questionData.data
                val surveyInfo = questionData.data.content as SurveyInfo
                when (action) {
                    ActionType.START_QUESTION -> {
                        // Type 1 records a deferred show as the pending question start, which a
                        // later stop (type 3) can cancel before the user returns.
                        dismissPacketDialog(type = ActionType.START_QUESTION) {
                            showQuestionDialog(surveyInfo)
                        }
                    }
                    ActionType.STOP_QUESTION -> {
                        // A stop resets the page index so the result view starts from the first
                        // page.
                        interactionViewModel.votePageIndex = 0
                        showStopQuestionDialog()
                    }
                    else -> { //do nothing
                    }
                }
            }
            2 -> { //投票
                val voteData: CustomData<SurveyInfo> = gson.fromJson(message, genericType<CustomData<SurveyInfo>>())
                currentInteractionModel = voteData.data
                val surveyInfo = voteData.data.content as SurveyInfo
                when (action) {
                    ActionType.START_VOTE -> {
                        dismissPacketDialog(type = ActionType.START_VOTE) {
                            showVoteDialog(surveyInfo)
                        }
                    }
                    ActionType.STOP_VOTE -> {
                        interactionViewModel.votePageIndex = 0
                        showStopVoteDialog(surveyInfo)
                    }
                    else -> { //do nothing
                    }
                }
                LogUtil.i(TAG, "survey info: $surveyInfo")
            }
            3 -> { //抽奖
                when (action) {
                    ActionType.START_PRIZE -> {
                        val prizeData: CustomData<PrizeInfo> = gson.fromJson(message, genericType<CustomData<PrizeInfo>>())
                        currentInteractionModel = prizeData.data
                        val prizeInfo = prizeData.data.content as PrizeInfo
                        LogUtil.i(TAG, "prize info: $prizeInfo")
                        dismissPacketDialog(type = ActionType.START_PRIZE) {
                            onPrizeStart(prizeInfo)
                        }
                    }
                    ActionType.PRIZE_RESULT -> {
                        val resultData: CustomData<PrizeResult> = gson.fromJson(message, genericType<CustomData<PrizeResult>>())
                        currentInteractionModel = resultData.data
                        val prizeResult = resultData.data.content as PrizeResult
                        LogUtil.i(TAG, "prize result: $prizeResult")
                        onPrizeStop(prizeResult)
                    }
                }
            }
            4 -> { //签到
                val signData: CustomData<SignInfo> = gson.fromJson(message, genericType<CustomData<SignInfo>>())
                currentInteractionModel = signData.data
                val signInfo = signData.data.content as SignInfo
                LogUtil.i(TAG, "sign info: $signInfo")
                when (action) {
                    ActionType.START_SIGN -> {
                        LogUtil.i(TAG, "START_SIGN: $message")
                        // Records the wall-clock arrival time of the start message in
                        // milliseconds.
                        signReachTime = System.currentTimeMillis()
                        dismissPacketDialog(type = ActionType.START_SIGN) {
                            showSignDialog(signInfo)
                        }
                    }
                    ActionType.SIGN_INFO -> {
                        LogUtil.i(TAG, "SIGN_INFO: $message")
                        //do nothing
                    }
                    ActionType.STOP_SIGN -> {
                        LogUtil.i(TAG, "STOP_SIGN: $message")
                        // A stop always closes the sign dialog. The stop prompt appears only for
                        // users who have not signed, and its type 11 drops a start observer (type
                        // 9) still pending in the background.
                        addInMeetingResumeObserver(block = {
                            SignDialog.instance?.dismiss()
                        })
                        val signId = signInfo.signId
                        if (!SignViewModel.isSigned(signId)) {
                            dismissPacketDialog(type = ActionType.STOP_SIGN) {
                                showStopSignDialog()
                            }
                        }
                    }
                }
            }
            5 -> { //红包
                when (action) {
                    ActionType.SEND_RED_PACKET -> {
                        val packetData: CustomData<RedPacket> = gson.fromJson(message, genericType<CustomData<RedPacket>>())
                        currentInteractionModel = packetData.data
                        val redPacket = packetData.data.content as RedPacket
                        // The flags are reset so the packet arrives unopened, whatever values the
                        // sender serialized.
                        redPacket.apply {
                            isOpen = false
                            isReceived = false
                            isFail = false
                        }
                        // Type 0 goes to the list dialog; any other type goes through
                        // showPacketRainDialog, which skips public chat.
                        if (redPacket.redPacketType == 0) {
                            showSinglePacketDialog(redPacket)
                        } else {
                            showPacketRainDialog(redPacket)
                        }
                        LogUtil.i(TAG, "red packet info: $redPacket")
                    }
                }
            }
            10 -> {
                val questionnaireData: CustomData<SurveyInfo> = gson.fromJson(message, genericType<CustomData<SurveyInfo>>())
                currentInteractionModel = questionnaireData.data
                // Questionnaire and exam messages are forwarded to the registered receivers as
                // JSON, in addition to the reopen done below.
                dispatchQuestionAndExaminationMessage(bizType, customData, message)
                // Action 26 ends the questionnaire; 31 does the same for exams in the next branch.
                if (action == ActionType.STOP_RELEASE_QUESTIONNAIRE) {
                    addInMeetingResumeObserver(block = {
                        QuestionnaireActivity.release()
                        IconToast.show(it, it.getString(R.string.questionnaire_ended), Toast.LENGTH_SHORT, null)
                    })
                }
            }
            11 -> {
                val examData: CustomData<SurveyInfo> = gson.fromJson(message, genericType<CustomData<SurveyInfo>>())
                currentInteractionModel = examData.data
                dispatchQuestionAndExaminationMessage(bizType, customData, message)
                if (action == ActionType.STOP_RELEASE_EXAMINATION) {
                    addInMeetingResumeObserver(block = {
                        QuestionnaireActivity.release()
                        IconToast.show(it, it.getString(R.string.examination_ended), Toast.LENGTH_SHORT, null)
                    })
                }
            }
            128 -> {
                when (action) {
                    ActionType.THIRD_START -> {
                        val thirdData: CustomData<InteractionStartContent> =
                            gson.fromJson(message, genericType<CustomData<InteractionStartContent>>())
                        val content = thirdData.data.content as InteractionStartContent
                        // The second argument is true when nofloatIcon is 0. mobileParam is
                        // wrapped in ExpandData and stored as a JSON string.
                        val thirdType = ThirdInteraction(
                            content.iteractid,
                            content.nofloatIcon == 0,
                            content.url,
                            content.floatWindowIconUrl,
                            GsonUtils.toJson(ExpandData(content.mobileParam))
                        )
                        this@RealInteraction.thirdTypeIconUrl = thirdType.floatWindowIconUrl
                        currentInteractionModel = InteractionModel(
                            128,
                            ActionType.THIRD_START,
                            System.currentTimeMillis(),
                            null,
                            null,
                            ExtraInfo(0),
                            thirdType
                        )
                    }
                    ActionType.THIRD_END -> {
                        // Ending a third-party interaction clears the model, so the reopen below
                        // finds nothing to show.
                        currentInteractionModel = null
                        this@RealInteraction.thirdTypeIconUrl = null
                    }
                }
            }
            else -> {

            }
        }
        // Every message that gets past the early returns ends here, even an unknown bizType. For
        // example, bizType 1 action 1 asks for the question dialog twice (once above, once via
        // openCurrentInteraction), and getQuestionDialog dismisses the earlier instance so only
        // one remains.
        onCurrentInteractionChanged(bizType, action)
    }

    /**
     * Builds the payload sent to receivers. content holds the raw message, stamp holds the
     * sequence number, and the ids and names come from the model's from and to users. If to or
     * from is null, org.json put with a null value removes the key, so those fields are left out.
     */
    private fun <T> dispatchQuestionAndExaminationMessage(bizType: Int, customData: CustomData<T>, message: String) {
        val jsonObject = JSONObject()
        jsonObject.put("content", message)
        jsonObject.put("receiverID", customData.data.to?.userId)
        jsonObject.put("receiverName", customData.data.to?.name)
        jsonObject.put("senderID", customData.data.from?.userId)
        jsonObject.put("senderName", customData.data.from?.name)
        jsonObject.put("stamp", customData.data.seq)
        customMessageReceiverList.forEach {
            it.onReceive(bizType, jsonObject.toString())
        }
    }

    /**
     * The anonymous TypeToken subclass captures the reified generic type, including its type
     * arguments, which plain class literals lose to erasure.
     */
    private inline fun <reified T> genericType() = object : TypeToken<T>() {}.type

    private fun showSignDialog(signInfo: SignInfo) {
        // Type 9 marks this as the pending sign start, which a stop sign (type 11) can remove
        // while the activity is in the background.
        addInMeetingResumeObserver(type = ActionType.START_SIGN) {
            ShowSignDialogAction(signInfo).invoke(it)
        }
    }

    private fun showPacketRainDialog(redPacket: RedPacket) {
        // No packet dialog is shown while the user is in public chat.
        if (callback?.isPublicChat() == true) {
            return
        }
        addInMeetingResumeObserver {
            val packetListDialog = getPacketListDialog()
            packetListDialog.show(it.supportFragmentManager, RedPacketListDialogFragment::class.java.simpleName)
            packetViewModel.appendRedPacket(redPacket)
        }
    }

    /**
     * 显示红包雨弹窗
     */
    fun showPacketRainDialog() {
        // Shows the rain dialog on the top activity right away, without waiting for a resume. If
        // an interaction dialog is open, it only shows a toast. If a packet dialog is already
        // open, it replaces it and shows a toast. Otherwise it simply shows the rain dialog.
        when {
            isDialogShowing(InteractionVoteDialogFragment.questionInstance) ||
            isDialogShowing(InteractionVoteDialogFragment.voteInstance) ||
            isDialogShowing(PrizeStartDialog.instance) ||
            isDialogShowing(SignDialog.instance) -> {
                getContext()?.let { IconToast.show(it, it.getString(R.string.go_to_chat_packet_detail), Toast.LENGTH_SHORT, null) }
            }
            isDialogShowing(PacketRainDialog.instance) ||
            isDialogShowing(RedPacketListDialogFragment.instance) -> {
                PacketRainDialog.instance?.dismiss()
                RedPacketListDialogFragment.instance?.dismiss()
                getContext()?.let { IconToast.show(it, it.getString(R.string.gnet_new_red_packet_tip), Toast.LENGTH_SHORT, null) }
                val packetRainDialog = getPacketRainDialog()
                getFragmentManager()?.let { packetRainDialog.show(it, PacketRainDialog::class.java.simpleName) }
            }
            else -> {
                val packetRainDialog = getPacketRainDialog()
                getFragmentManager()?.let { packetRainDialog.show(it, PacketRainDialog::class.java.simpleName) }
            }
        }
    }

    /**
     * 是否在聊天页面
     */
    fun isInChat(): Boolean {
        val chatActivityClass = callback?.getChatActivityClass<AppCompatActivity>()
        // False when no callback is registered or the callback has no chat class.
        return chatActivityClass != null && chatActivityClass.isInstance(ActivityManager.currentActivity())
    }

    /**
     * 红包列表弹窗
     */
    private fun showSinglePacketDialog(packet: RedPacket) {
        // The packet is appended before the check, so an already open list dialog also receives
        // it; a new dialog is created only when none is showing.
        packetViewModel.appendRedPacket(packet)
        if (!isDialogShowing(RedPacketListDialogFragment.instance)) {
            addInMeetingResumeObserver(block = {
                getPacketListDialog().show(it.supportFragmentManager, RedPacketListDialogFragment::class.java.simpleName)
            })
        }
    }

    /**
     * 显示投票弹窗
     */
    private fun showVoteDialog(surveyInfo: SurveyInfo) {
        addInMeetingResumeObserver(type = ActionType.START_VOTE) {
            // The LiveData is set before the dialog is created, so the dialog reads the current
            // survey when it starts.
            interactionViewModel.voteInfoLiveData.value = surveyInfo
            getVoteDialog().show(it.supportFragmentManager, InteractionVoteDialogFragment::class.java.simpleName)
        }
    }

    /**
     * 显示问题弹窗
     */
    private fun showQuestionDialog(surveyInfo: SurveyInfo) {
        addInMeetingResumeObserver(type = ActionType.START_QUESTION) {
            interactionViewModel.voteInfoLiveData.value = surveyInfo
            getQuestionDialog().show(it.supportFragmentManager, InteractionVoteDialogFragment::class.java.simpleName)
        }
    }

    /**
     * 显示结束投票弹窗
     */
    private fun showStopVoteDialog(surveyInfo: SurveyInfo) {
        // Reuses the vote dialog; the LiveData passes it the finished survey data.
        addInMeetingResumeObserver(type = ActionType.STOP_VOTE) {
            interactionViewModel.voteInfoLiveData.value = surveyInfo
            getVoteDialog().show(it.supportFragmentManager, InteractionVoteDialogFragment::class.java.simpleName)
        }
    }

    /**
     * 显示结束问题弹窗
     */
    private fun showStopQuestionDialog() {
        // Unlike the stop-vote path, this does not update voteInfoLiveData, so the dialog shows
        // whatever survey the LiveData already holds.
        addInMeetingResumeObserver(type = ActionType.STOP_QUESTION) { context ->
            getQuestionDialog().show(context.supportFragmentManager, InteractionVoteDialogFragment::class.java.simpleName)
        }
    }

    /**
     * 显示结束签到弹窗
     */
    private fun showStopSignDialog() {
        addInMeetingResumeObserver(type = ActionType.STOP_SIGN) { context ->
            ShowStopSignDialogAction.invoke(context)
        }
    }

    private fun onPrizeStart(prizeInfo: PrizeInfo) {
        // Skips a second start for the same prize while its dialog is open, for example when a
        // query and a chat message both report it.
        if (isDialogShowing(PrizeStartDialog.instance) && prizeInfo.prizeId == PrizeStartDialog.instance?.getPrizeId()) {
            LogUtil.i(TAG, "prize dialog is showing: ${prizeInfo.prizeId}")
            return
        }
        addInMeetingResumeObserver(type = ActionType.START_PRIZE) {
            PrizeStartAction(prizeInfo).invoke(it)
        }
    }

    private fun onPrizeStop(prizeResult: PrizeResult) {
        addInMeetingResumeObserver(type = ActionType.PRIZE_RESULT) {
            // The result goes only to a prize dialog that already exists; if there is none, the
            // result is not shown.
            PrizeStopAction(prizeResult).invoke(it)
        }
    }

    /**
     * Reopens the stored interaction after a change. Third-party items go to the callback with
     * floatWindow set to false; all others first close the packet dialogs, then
     * openCurrentInteraction runs. The bizType and action passed in matter only for the intercept
     * check.
     */
    fun onCurrentInteractionChanged(bizType: Int, action: Int) {
        LogUtil.i(TAG, "onCurrentInteractionChanged, bizType:$bizType, action:$action")
        interceptAction(bizType, action) { changedBizType, _ ->
            val currentInteractionModel = currentInteractionModel?.content
            if (currentInteractionModel is ThirdInteraction) {
                currentInteractionModel.isFloatWindow = false
                val dataStr = GsonUtils.toJson(currentInteractionModel)
                val dataBody = GsonUtils.fromJson(dataStr ?: "", JsonObject::class.java)
                callback?.onThirdInteractionChanged(dataBody)
            } else {
                dismissPacketDialog(type = changedBizType) {
                    openCurrentInteraction()
                }
            }
        }
    }

    /**
     * Returns true when the action was blocked or has to wait for the StartDialog prompt. While a
     * StartDialog is visible, actions 23 and 28 are dropped entirely.
     */
    private fun interceptAction(bizType: Int, action: Int, afterIntercept: (bizType: Int, action: Int) -> Unit): Boolean {
        if (interceptDialog != null && interceptDialog!!.get() != null && interceptDialog!!.get()!!.isVisible) {
            when (action) {
                ActionType.SUBMIT_QUESTIONNAIRE, ActionType.SUBMIT_EXAMINATION -> {
                    LogUtil.i(TAG, "interceptDialog isVisible = ${interceptDialog?.get()?.isVisible}")
                    return true // 拦截消息处理
                }
            }
        }
        // Any StartDialog that is showing is dismissed, once the activity is resumed, before the
        // new action is considered.
        addInMeetingResumeObserver(block = {
            if (interceptDialog != null && isDialogShowing(interceptDialog!!.get())) {
                interceptDialog?.get()?.dismissAllowingStateLoss()
            }
        })
        getContext()?.resources?.getString(R.string.interaction_prompt)

        var title = getContext()?.resources?.getString(R.string.questoinnaire_title_dialog)
        var isDialogIntercept = false

        // Only a questionnaire start (22) or an exam start (27) needs the prompt; every other
        // action goes through without it.
        when (action) {
            ActionType.START_QUESTIONNAIRE -> {
                title = getContext()?.resources?.getString(R.string.questoinnaire_title_dialog)
                isDialogIntercept = true
            }
            ActionType.START_EXAMINATION -> {
                title = getContext()?.resources?.getString(R.string.examination_title_dialog)
                isDialogIntercept = true
            }
            else -> {
                isDialogIntercept = false
            }
        }

        if (isDialogIntercept) {
            // Both 22 and 27 store a SurveyInfo model before reaching here, which this cast
            // depends on.
            val surveyId = (currentInteractionModel as InteractionModel<SurveyInfo>).content!!.surveyId
            LogUtil.i(TAG, "interceptDialog.tag = ${interceptDialog?.get()?.tag}, surveyId = $surveyId")
            // The weak reference still holds the dialog after it is dismissed, so a repeated start
            // for the same survey matches the tag. For example, a second 22 for survey 5 finds the
            // tag "5" and opens the questionnaire without a new prompt.
            if (interceptDialog?.get()?.tag == surveyId.toString()) {
                afterIntercept.invoke(bizType, action)
            } else {
                addInMeetingResumeObserver(block = {
                    val surveyInfo = currentInteractionModel?.content as? SurveyInfo
                    val startDialog = StartDialog.Builder().setContent(title ?: "").build({
                        // When confirmed, the dialog uses the model held at click time, which may
                        // have changed since the prompt was shown.
                        currentInteractionModel?.let { model -> afterIntercept.invoke(model.bizType, model.action) }
                    }, {})
                    interceptDialog = WeakReference(startDialog)
                    startDialog.show(it.supportFragmentManager, surveyInfo?.surveyId.toString())
                })
            }
        } else {
            afterIntercept.invoke(bizType, action)
        }
        return isDialogIntercept
    }

    /**
     * 显示当前互动弹窗
     */
    fun openCurrentInteraction() {
        // Opens the dialog or screen for the held model and does nothing when the model is null.
        // Prize, sign and packet bizTypes are not listed, so they are not reopened here.
        LogUtil.i(TAG, "openCurrentInteraction, currentInteractionModel: $currentInteractionModel")
        currentInteractionModel?.apply {
            val action = action
            val type = bizType
            when (type) {
                1 -> {
                    val surveyInfo = content as SurveyInfo
                    showQuestionDialog(surveyInfo)
                    LogUtil.i(TAG, "question info: $surveyInfo")
                }
                2 -> {
                    val surveyInfo = content as SurveyInfo
                    showVoteDialog(surveyInfo)
                    LogUtil.i(TAG, "vote info: $surveyInfo")
                }
                10 -> {
                    when (action) {
                        // Actions 22 to 25 open the questionnaire screen and 26 closes it with a
                        // toast; exams follow the same pattern with 27 to 31.
                        ActionType.START_QUESTIONNAIRE, ActionType.SUBMIT_QUESTIONNAIRE, ActionType.STOP_QUESTIONNAIRE, ActionType.RELEASE_QUESTIONNAIRE -> {
                            QuestionnaireActivity.startQuestionnaire()
                        }
                        ActionType.STOP_RELEASE_QUESTIONNAIRE -> {
                            QuestionnaireActivity.release()
                            IconToast.show(getContext(), getContext()?.getString(R.string.questionnaire_ended), Toast.LENGTH_SHORT, null)
                        }
                        else -> { // do nothing
                        }
                    }
                }
                11 -> {
                    when (action) {
                        ActionType.START_EXAMINATION, ActionType.SUBMIT_EXAMINATION, ActionType.STOP_EXAMINATION, ActionType.RELEASE_EXAMINATION -> {
                            QuestionnaireActivity.startExamination()
                        }
                        ActionType.STOP_RELEASE_EXAMINATION -> {
                            QuestionnaireActivity.release()
                            IconToast.show(getContext(), getContext()?.getString(R.string.examination_ended), Toast.LENGTH_SHORT, null)
                        }
                        else -> { // do nothing
                        }
                    }
                }
                128 -> {
                    // If the content is not a ThirdInteraction, the method returns without
                    // notifying the callback.
                    val thirdInteraction = content as? ThirdInteraction ?: return
                    thirdInteraction.isFloatWindow = false
                    val dataStr = GsonUtils.toJson(thirdInteraction)
                    val dataBody = GsonUtils.fromJson(dataStr ?: "", JsonObject::class.java)
                    callback?.onThirdInteractionChanged(dataBody)
                }
            }
        }
    }

    fun updateRedPacketStatus(
        orderNo: String,
        opened: Boolean,
        received: Boolean,
        fail: Boolean,
        childOrder: String = "",
        receivedAmount: Long = 0L,
        qrCode: String = "",
    ) {
        // Does nothing when no callback is registered; the default arguments stand for no child
        // order, no amount and no QR code.
        callback?.updateRedPacketStatus(orderNo, opened, received, fail, childOrder, receivedAmount, qrCode)
    }

    /**
     * 显示答题结果提示
     */
    fun showQuestionRankDialog(right: Boolean, surveyInfo: SurveyInfo) {
        if (right) {
            // 回答正确
            IconToast.show(getContext(), getContext()?.getString(R.string.question_right), Toast.LENGTH_SHORT, R.drawable.gnet_img_congratulations)
        } else {
            // 回答错误
            IconToast.show(getContext(), getContext()?.getString(R.string.question_wrong), Toast.LENGTH_SHORT, R.drawable.gnet_img_answer_error)
        }
        // Runs on the main thread right after the toast. The job is kept so that the next
        // chat-room custom message can cancel it.
        delayQuestionDialogJob = MainScope().launch {
            showQuestionDialog(surveyInfo)
        }
    }

    /**
     * 是否显示了弹窗
     */
    private fun isDialogShowing(dialogFragment: DialogFragment?): Boolean {
        // True only when the fragment exists, has created its dialog, and that dialog is currently
        // showing.
        return dialogFragment != null && dialogFragment.dialog != null && dialogFragment.dialog!!.isShowing
    }

    /**
     * Closes both packet dialogs before the block runs, so the interaction dialog is not opened
     * with a packet dialog still on screen. The type is passed on for the start and stop observer
     * bookkeeping.
     */
    private fun dismissPacketDialog(type: Int = 0, block: () -> Unit) {
        addInMeetingResumeObserver(type) {
            RedPacketListDialogFragment.instance?.dismiss()
            PacketRainDialog.instance?.dismiss()
            block.invoke()
        }
    }

    private fun showStarDialog(userId: Long) {
        // Uses the top activity's fragment manager; if the top activity is not an
        // AppCompatActivity, the dialog is created but never shown.
        val dialog = getStarDialog(userId)
        getFragmentManager()?.let { dialog.show(it, RewardStarDialogFragment::class.java.simpleName) }
    }

    /**
     * 发送红包消息
     */
    fun sendRedPacketOrderMessage(rsp: SendPacketRsp) {
        userInfo?.apply {
            // The red-packet message is built with bizType 5 and action 12, the local user as
            // sender, and the payment response as content, then sent to the user's accid session.
            val customData = CustomData(
                data = InteractionModel(5, ActionType.SEND_RED_PACKET, System.currentTimeMillis(), this, null, ExtraInfo(0), rsp)
            )
            val message = gson.toJson(customData)
            sendCustomMessage(accid, message, rsp, userInfo!!)
        }
    }

    /**
     * 发送消息
     */
    fun sendMessage(sessionId: String, message: String) {
        this.callback?.sendMessage(sessionId, message)
    }

    /**
     * 发送自定义消息
     */
    fun sendCustomMessage(sessionId: String, message: String) {
        this.callback?.sendCustomMessage(sessionId, message)
    }

    /**
     * 发送自定义消息
     */
    fun sendCustomMessage(sessionId: String, message: String, sendPacketRsp: SendPacketRsp, userInfo: UserInfo) {
        this.callback?.sendCustomMessage(sessionId, message, sendPacketRsp, userInfo)
    }

    /**
     * Only non-empty, all-digit ids are sent; for example ["12", "", "a3"] becomes ["12"]. A null
     * result is cached as an empty map. With no callback, block is never called.
     */
    fun queryUserInfo(userIds: List<String>, async: Boolean = true, block: (data: Map<String, UserInfo>?) -> Unit) {
        this.callback?.apply {
            this.queryUserInfo(
                userIds.filter { it.isNotEmpty() && TextUtils.isDigitsOnly(it) }.toMutableList(),
                callback = {
                    userInfoMap.putAll(it)
                    block.invoke(it)
                }
            )
        }
    }

    fun isRedPacketEnabled(): Boolean {
        // Both the meeting config and the host app's flag must allow red packets.
        return interactionConfig.redEnvelope && callback?.isRedPacketEnabled() == true
    }

    fun showRedPacketDialog(redPacket: RedPacket) {
        // Shows the packet list on the top activity. The creator, or any user when packets are
        // enabled, sees the details at once, and so does anyone who has already opened the packet.
        // Everyone else must first grab it, and the list appears only after the grab returns a
        // result. If the top activity is not an AppCompatActivity, nothing happens.
        val activity = ActivityManager.currentActivity()
        if (activity is AppCompatActivity) {
            val context = activity
            val viewModel = packetViewModel
            if (isShowPacketInfo(redPacket)) {
                viewModel.packetListLiveData.value?.clear()
                viewModel.packetListLiveData.value?.add(redPacket)
                RedPacketListDialogFragment.instance?.dismiss()
                getPacketListDialog().show(context.supportFragmentManager, RedPacketListDialogFragment::class.java.simpleName)
            } else {
                if (redPacket.isOpen) {
                    viewModel.packetListLiveData.value?.clear()
                    viewModel.packetListLiveData.value?.add(redPacket)
                    RedPacketListDialogFragment.instance?.dismiss()
                    getPacketListDialog().show(context.supportFragmentManager, RedPacketListDialogFragment::class.java.simpleName)
                } else {
                    // Clearing the value first matters because a new LiveData observer immediately
                    // receives the current value, so a stale grab result would otherwise reopen
                    // the dialog.
                    viewModel.grabPacketLiveData.value = null
                    viewModel.grabPacketLiveData.observe(activity, Observer {
                        if (it == null) {
                            return@Observer
                        }
                        // The observer removes itself after the first non-null result, so each
                        // call leads to at most one dialog.
                        viewModel.grabPacketLiveData.removeObservers(activity)
                        viewModel.packetListLiveData.value?.clear()
                        viewModel.packetListLiveData.value?.add(redPacket)
                        RedPacketListDialogFragment.instance?.dismiss()
                        getPacketListDialog().show(context.supportFragmentManager, RedPacketListDialogFragment::class.java.simpleName)
                    })
                    // Throws if userInfo is null; the grab is sent only after the observer is in
                    // place.
                    viewModel.grabRedPacket(GrabPacketReq(userInfo!!, 0, redPacket.orderNo))
                }
            }
        }
    }

    /**
     * 是否显示红包详情
     */
    private fun isShowPacketInfo(redPacket: RedPacket): Boolean {
        // getUserInfo is the generated getter of userInfo; the result is true when the local user
        // created the packet or when red packets are enabled.
        return redPacket.creatorTempId == userInfo?.tempUserId || isRedPacketEnabled()
    }

    fun updateStarPrize(map: Map<Long, Pair<Int, Int>>) {
        callback?.updateStarPrize(map)
    }

    fun getPrizeLayout(userId: Long): Pair<View, View>? {
        return callback?.getPrizeLayout(userId) as Pair<View, View>?
    }

    val allUserId: List<Long>
        get() = callback?.getAllUserId() ?: emptyList()

    private fun getContext(): AppCompatActivity? {
        val activity = ActivityManager.currentActivity()
        // Null when there is no top activity or it is not an AppCompatActivity.
        return if (activity is AppCompatActivity) activity else null
    }

    private fun getFragmentManager() = getContext()?.supportFragmentManager

    private fun isActivityForeground(activity: AppCompatActivity): Boolean {
        val lifecycle = activity.lifecycle
        // Only RESUMED counts; a STARTED but paused activity is treated as being in the
        // background.
        return lifecycle.currentState == Lifecycle.State.RESUMED
    }

    private fun isMeetingActivityForeground(): Boolean {
        // False unless the host app names a meeting activity, an instance of it exists, and it is
        // resumed.
        val meetingActivityClass = callback?.getMeetingActivityClass<AppCompatActivity>()
        if (meetingActivityClass != null) {
            val activity = ActivityManager.allActivities().lastOrNull { meetingActivityClass.isInstance(it) }
            if (activity != null) {
                if (activity is AppCompatActivity) {
                    return isActivityForeground(activity)
                }
            }
        }
        return false
    }

    /**
     * With a resumed target the block runs at once. Otherwise it is deferred until the next
     * ON_RESUME and runs once. If the callback has no AppCompatActivity target, the block is
     * dropped and only logged.
     */
    private fun addInMeetingResumeObserver(type: Int = 0, block: (AppCompatActivity) -> Unit) {
        val activity = callback?.getInteractionTarget()
        when {
            activity != null && activity is AppCompatActivity -> {
                val context = activity
                if (isActivityForeground(context)) {
                    block.invoke(context)
                } else {
                    val lifecycle = context.lifecycle
                    // A stop type first removes the matching pending start observer. For example,
                    // a question stop (3) arriving while the app is in the background cancels a
                    // question start (1) that has not run yet.
                    removeStartObserver(type, lifecycle)
                    // 界面恢复到前台后再执行
                    val observer = object : LifecycleObserver {
                        // Adding an observer to a lifecycle that is not resumed does not replay
                        // ON_RESUME, so this fires only on the next real resume.
                        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                        fun onResume() {
                            LogUtil.i(TAG, "inMeetingResumeObserver ON_RESUME remove observer: $type")
                            // The observer removes itself before running the block, so a later
                            // resume does not run it again.
                            context.lifecycle.removeObserver(this)
                            block.invoke(context)
                        }
                    }
                    // Only start types 1, 4, 7 and 9 are recorded, and each slot holds only the
                    // most recent observer of its kind.
                    setStartObserver(type, observer)
                    context.lifecycle.addObserver(observer)
                }
            }
            else -> {
                LogUtil.i(TAG, "current activity is invalid to get lifecycle state")
                LogUtil.i(TAG, "current activity class is ${activity?.let { it::class.java.name }}")
            }
        }
    }

    private fun removeStartObserver(endInteractionType: Int, lifecycle: Lifecycle) {
        // Maps stop types to start slots: 3 clears the question slot, 6 the vote slot, 8 the prize
        // slot, and 11 the sign slot. Other types clear nothing.
        when (endInteractionType) {
            ActionType.STOP_QUESTION -> {
                if (questionStartObserver != null) {
                    lifecycle.removeObserver(questionStartObserver!!)
                    questionStartObserver = null
                }
            }
            ActionType.STOP_VOTE -> {
                if (voteStartObserver != null) {
                    lifecycle.removeObserver(voteStartObserver!!)
                    voteStartObserver = null
                }
            }
            ActionType.PRIZE_RESULT -> {
                if (prizeStartObserver != null) {
                    lifecycle.removeObserver(prizeStartObserver!!)
                    prizeStartObserver = null
                }
            }
            ActionType.STOP_SIGN -> {
                if (signStartObserver != null) {
                    lifecycle.removeObserver(signStartObserver!!)
                    signStartObserver = null
                }
            }
        }
    }

    /**
     * Keeps the observer in the field of its start action, so removeStartObserver can drop it.
     */
    private fun setStartObserver(startInteractionType: Int, startObserver: LifecycleObserver) {
        when (startInteractionType) {
            ActionType.START_QUESTION -> questionStartObserver = startObserver
            ActionType.START_VOTE -> voteStartObserver = startObserver
            ActionType.START_PRIZE -> prizeStartObserver = startObserver
            ActionType.START_SIGN -> signStartObserver = startObserver
        }
    }

    private var questionStartObserver: LifecycleObserver? = null
    private var voteStartObserver: LifecycleObserver? = null
    private var prizeStartObserver: LifecycleObserver? = null
    private var signStartObserver: LifecycleObserver? = null

    /**
     * The wall-clock arrival time of the last START_SIGN message in milliseconds; 0 after
     * initConfInfo or after a sign query.
     */
    internal var signReachTime: Long = 0

    fun onUserNameChanged(name: String) {
        // Ignores empty names and does nothing before initConfInfo; the name is changed on the
        // existing userInfo object.
        if (!TextUtils.isEmpty(name) && userInfo != null) {
            LogUtil.i(TAG, "user name changed: $name")
            userInfo!!.name = name
        }
    }

    /**
     * onHostChanged reports whether the local user is now the host. onReceive gets the bizType and
     * the JSON built by dispatchQuestionAndExaminationMessage.
     */
    interface OnMessageReceiver {
        fun onHostChanged(isHost: Boolean)
        fun onReceive(type: Int, message: String)
    }

    /**
     * The last host id passed to onHostChanged, used to detect that the local user has just lost
     * the host role.
     */
    private var lastHostId: String? = null

    /**
     * Throws if userInfo is null. When the local user becomes host, all dialogs close and
     * receivers are told true. When another user becomes host, receivers are told false, and if
     * the local user was the previous host, the interactions are queried again.
     */
    fun onHostChanged(oldId: String?, newId: String) {
        if (oldId != newId) {
            if (newId == userInfo!!.tempUserId) {
                dismissAllDialog()
                customMessageReceiverList.forEach { it.onHostChanged(true) }
                // Action 0 is not intercepted, so this goes on to openCurrentInteraction with
                // whatever model is held, unless the callback already reports the host role.
                if (!isHost()) onCurrentInteractionChanged(0, 0)
            } else {
                customMessageReceiverList.forEach { it.onHostChanged(false) }
                if (lastHostId == userInfo!!.tempUserId) {
                    queryInteraction()
                }
            }
        }
        // Updated even when the id did not change, so lastHostId always holds the latest host id.
        lastHostId = newId
    }

    private fun dismissAllDialog() {
        // Type 0 records no observer, and it runs as soon as the target activity is resumed.
        addInMeetingResumeObserver(block = {
            InteractionVoteDialogFragment.questionInstance?.dismiss()
            InteractionVoteDialogFragment.voteInstance?.dismiss()
            PrizeStartDialog.instance?.dismiss()
            SignDialog.instance?.dismiss()
            PacketRainDialog.instance?.dismiss()
            RedPacketListDialogFragment.instance?.dismiss()
            RewardStarDialogFragment.instance?.dismiss()
        })
    }

    /**
     * Resets everything for a new meeting. Dialogs close as soon as the target activity is
     * resumed, while the fields and LiveData are reset right away. Because setValue is used, this
     * must be called on the main thread.
     */
    fun clearAllStatus() {
        LogUtil.i(TAG, "clearAllStatus")
        dismissAllDialog()
        confInfo = null
        userInfo = null
        currentInteractionModel = null
        thirdTypeIconUrl = null
        interactionViewModel.sendAnswerLiveData.value = null
        // The answer cache is cleared in place rather than replaced, so holders of the same
        // collection see it emptied.
        interactionViewModel.answerTempInfoLiveData.value?.clear()
        interactionViewModel.rankInfoLiveData.value = null
        interactionViewModel.answerRspMapLiveData.value = HashMap()
        interactionViewModel.updateAnswerCountLiveData.value = null
        interactionViewModel.stopSurveyLiveData.value = null
        interactionViewModel.stopSignLiveData.value = null
        interactionViewModel.cancelPrizeLiveData.value = null
        packetViewModel.sendPacketLiveData.value = null
        packetViewModel.grabPacketLiveData.value = null
        packetViewModel.packetListLiveData.value = ArrayList()
        packetViewModel.packetWaitQueueLiveData.value = LinkedList()
        packetViewModel.packetDetailLiveData.value = null
        packetViewModel.packetTypeLiveData.value = null
        packetViewModel.packetGrabMapLiveData.value = HashMap()
        packetViewModel.packetDetailMapLiveData.value = HashMap()
        QuestionnaireActivity.release()
        // After this, SignViewModel.isSigned reports every earlier sign-in as not signed.
        SignViewModel.signResultData.clear()
        // Only the referent is cleared; interceptDialog itself stays non-null, so later checks
        // call get() and see null.
        interceptDialog?.clear()
    }

    fun getChatActivityClass(): Class<AppCompatActivity>? {
        return callback?.getChatActivityClass()
    }

    fun replaceHostRoleNameIfNeeded(value: String): String {
        // Returns the receiver string unchanged when no callback is registered or the callback
        // returns null.
        return callback?.replaceHostRoleNameIfNeeded(value) ?: value
    }

    fun onWaitingRoom(inWaitingRoom: Boolean) {
        // Entering the waiting room closes the questionnaire screen; leaving it does nothing.
        if (inWaitingRoom) {
            QuestionnaireActivity.release()
        }
    }

    fun isHost(): Boolean {
        return callback?.isHost() == true
    }

    fun isLive(): Boolean {
        return callback?.isLive() == true
    }

    fun onInteractiveCardConfigChanged(enabled: Boolean) {
        LogUtil.i(TAG, "onInteractiveCardConfigChanged, enabled: $enabled")
        // Only stored; this object does not read the interactiveCard switch itself.
        interactionConfig.interactiveCard = enabled
    }

    fun onRedEnvelopeConfigChanged(enabled: Boolean) {
        LogUtil.i(TAG, "onRedEnvelopeConfigChanged, enabled: $enabled")
        interactionConfig.redEnvelope = enabled
    }

    fun onLotteryConfigChanged(enabled: Boolean) {
        LogUtil.i(TAG, "onLotteryConfigChanged, enabled: $enabled")
        interactionConfig.lottery = enabled
    }

    fun onSignInConfigChanged(enabled: Boolean) {
        LogUtil.i(TAG, "onSignInConfigChanged, enabled: $enabled")
        interactionConfig.signIn = enabled
    }

    /**
     * Copies the four switches into the object's own config instance, so later changes to the
     * argument have no effect here.
     */
    fun initConfig(interactionConfig: InteractionConfig) {
        LogUtil.i(TAG, "init config: $interactionConfig")
        RealInteraction.interactionConfig.interactiveCard = interactionConfig.interactiveCard
        RealInteraction.interactionConfig.redEnvelope = interactionConfig.redEnvelope
        RealInteraction.interactionConfig.signIn = interactionConfig.signIn
        RealInteraction.interactionConfig.lottery = interactionConfig.lottery
    }

    /**
     * The annotation declares checked exceptions for Java callers; the body only forwards the call
     * to the callback.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun inviteUserSpeak(userId: Long) {
        callback?.inviteUserSpeak(userId)
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun finishUserSpeak(userId: Long) {
        callback?.finishUserSpeak(userId)
    }

    fun dispatchChatRoomMessage(from: String, message: String) {
    }

    fun dispatchMessage(from: String, message: String) {
    }

}
