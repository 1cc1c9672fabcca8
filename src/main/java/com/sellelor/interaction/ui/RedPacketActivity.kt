/*
 * Runs the host's red-packet form: it checks the packet count, amount and wish text as they are
 * typed, then sends a red packet through the shared RedPacketViewModel. Before sending, it asks
 * the server for the interaction that is running now. If one exists, the host must confirm
 * stopping it. The stop result arrives through InteractionViewModel LiveData, which broadcasts a
 * stop message and only then calls realSendPacket. The fields actionType, surveyId, signId and
 * prizeInfo carry the pending stop from showStopDialog to those observers. The screen closes when
 * the packet is sent or the user stops being host.
 */
package com.sellelor.interaction.ui

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.baselib.extension.addTextChangedListener
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.baselib.ui.DialogHelper
import com.sellelor.common.mvvm.bean.SharedType
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.file.FileManager
import com.sellelor.interaction.R
import com.sellelor.interaction.util.toast
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.CancelPrizeReq
import com.sellelor.interaction.data.CurrentInteractionReq
import com.sellelor.interaction.data.SendPacketReq
import com.sellelor.interaction.data.StopSignBody
import com.sellelor.interaction.data.StopSignReq
import com.sellelor.interaction.data.StopSurveyReq
import com.sellelor.interaction.data.StopVoteBody
import com.sellelor.interaction.model.ActionType
import com.sellelor.interaction.model.CustomData
import com.sellelor.interaction.model.ExtraInfo
import com.sellelor.interaction.model.InteractionModel
import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.PrizeResult
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.service.ServiceManager
import com.sellelor.interaction.ui.dialog.redpacket.SelectPacketTypeDialogFragment
import com.sellelor.interaction.vm.InteractionViewModel
import com.sellelor.interaction.vm.RedPacketViewModel
import com.google.gson.Gson
import java.io.File
import java.math.BigDecimal
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RedPacketActivity : BaseSkinCompactActivity() {

    /** 是否是手气红包 */
    private var isLuckyPacket = false

    private var currentInteractionJob: Job? = null

    /**
     * Taken from RealInteraction in initBefore, so this instance is shared with other screens
     * rather than owned by this activity.
     */
    internal lateinit var packetViewModel: RedPacketViewModel

    /**
     * Shared the same way as packetViewModel; this screen uses it for the stop-sign, stop-survey
     * and cancel-prize calls.
     */
    lateinit var interactionViewModel: InteractionViewModel

    /**
     * Registered in initBefore and removed in onDestroy; only host-change events matter here, so
     * onReceive ignores every message.
     */
    private val hostChangeListener = object : RealInteraction.OnMessageReceiver {
        override fun onReceive(type: Int, message: String) {
        }

        // Sending a packet is only allowed for the host, so losing that role closes the form at
        // once.
        override fun onHostChanged(isHost: Boolean) {
            if (!isHost) {
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_red_packet
    }

    /**
     * The view models must be assigned before subscribeUI runs, because subscribeUI reads and
     * observes both of them.
     */
    override fun initBefore() {
        super.initBefore()
        packetViewModel = RealInteraction.packetViewModel
        interactionViewModel = RealInteraction.interactionViewModel
        RealInteraction.addCustomMessageReceiver(hostChangeListener)
        subscribeUI()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.cancel).setOnThrottledClickListener {
            finish()
        }

        findViewById<TextView>(R.id.packet_section).setOnThrottledClickListener {
            showPacketSectionDialog()
        }
        // Each keystroke revalidates its own field: count, amount, or wish length. The final
        // strict check happens again in sendRedPacket with toasts enabled.
        findViewById<EditText>(R.id.packet_count_edit).addTextChangedListener { text ->
            checkNum(text.toString())
        }

        findViewById<EditText>(R.id.packet_price_edit).addTextChangedListener { text ->
            checkPrice(text.toString())
        }
        findViewById<EditText>(R.id.wish_edit).addTextChangedListener { text ->
            checkWish(text.toString())
        }
        findViewById<Button>(R.id.send_packet_button).setOnThrottledClickListener {
            sendRedPacket()
        }
    }

    /**
     * The view models are shared, so a LiveData can still hold a value from an earlier screen.
     * Each one is cleared to null before observing, because LiveData hands its current value to a
     * new observer and a stale result would otherwise fire at once.
     */
    private fun subscribeUI() {
        // Starts every visit on type 1, so realSendPacket can read packetTypeLiveData.value with
        // !!. Any later value posted to it relabels the form through selectPacketType.
        packetViewModel.packetTypeLiveData.value = 1
        packetViewModel.packetTypeLiveData.observe(this) {
            it?.let { type -> selectPacketType(type) }
        }
        packetViewModel.sendPacketLiveData.value = null
        // Loading is hidden for any result; only a non-null result counts as success, and it is
        // announced to the room before the screen closes.
        packetViewModel.sendPacketLiveData.observe(this) {
            DialogHelper.hideLoading(supportFragmentManager)
            if (it != null) {
                Toasts.toast(this, R.string.send_packet_success)
                RealInteraction.sendRedPacketOrderMessage(it)
                finish()
            }
        }

        interactionViewModel.stopSignLiveData.value = null
        // Sends only when the pending stop is a sign-in (actionType 11). Any other case just hides
        // the loading dialog, so the packet is not sent.
        interactionViewModel.stopSignLiveData.observe(this) {
            if (it != null && actionType == ActionType.STOP_SIGN) {
                // The stop notice is JSON of CustomData. It is dispatched to the local chat room
                // and also sent as a custom message to the user's own accid.
                val customStr = Gson().toJson(
                    CustomData(
                        data = InteractionModel(
                            bizType = 4,
                            action = ActionType.STOP_SIGN,
                            seq = System.currentTimeMillis(),
                            from = RealInteraction.userInfo!!,
                            to = null,
                            extra = ExtraInfo(0),
                            content = StopSignBody(signId)
                        )
                    )
                )
                RealInteraction.dispatchChatRoomCustomMessage("", customStr, true)
                RealInteraction.sendCustomMessage(RealInteraction.userInfo!!.accid, customStr)
                // The blocking interaction is now stopped, so the packet request that
                // sendRedPacket deferred is finally made.
                realSendPacket()
            } else {
                DialogHelper.hideLoading(supportFragmentManager)
            }
        }

        interactionViewModel.stopSurveyLiveData.value = null
        // Shared by the vote (6) and answer (3) flows, since both call stopSurvey; actionType, set
        // in showStopDialog, picks which notice to broadcast.
        interactionViewModel.stopSurveyLiveData.observe(this) {
            val gson = Gson()
            if (it != null) {
                when (actionType) {
                    ActionType.STOP_VOTE -> {
                        val customStr = gson.toJson(
                            CustomData(
                                data = InteractionModel(
                                    bizType = 2,
                                    action = ActionType.STOP_VOTE,
                                    seq = System.currentTimeMillis(),
                                    from = RealInteraction.userInfo!!,
                                    to = null,
                                    extra = ExtraInfo(0),
                                    content = StopVoteBody(surveyId)
                                )
                            )
                        )
                        RealInteraction.dispatchChatRoomCustomMessage("", customStr, true)
                        RealInteraction.sendCustomMessage(RealInteraction.userInfo!!.accid, customStr)
                    }
                    ActionType.STOP_SIGN -> {
                        val customStr = gson.toJson(
                            CustomData(
                                data = InteractionModel(
                                    bizType = 4,
                                    action = ActionType.STOP_SIGN,
                                    seq = System.currentTimeMillis(),
                                    from = RealInteraction.userInfo!!,
                                    to = null,
                                    extra = ExtraInfo(0),
                                    content = StopSignBody(signId)
                                )
                            )
                        )
                        RealInteraction.dispatchChatRoomCustomMessage("", customStr, true)
                        RealInteraction.sendCustomMessage(RealInteraction.userInfo!!.accid, customStr)
                    }
                    ActionType.STOP_QUESTION -> {
                        val customStr = gson.toJson(
                            CustomData(
                                data = InteractionModel(
                                    bizType = 1,
                                    action = ActionType.STOP_QUESTION,
                                    seq = System.currentTimeMillis(),
                                    from = RealInteraction.userInfo!!,
                                    to = null,
                                    extra = ExtraInfo(0),
                                    content = StopVoteBody(surveyId)
                                )
                            )
                        )
                        RealInteraction.dispatchChatRoomCustomMessage("", customStr, true)
                        RealInteraction.sendCustomMessage(RealInteraction.userInfo!!.accid, customStr)
                    }
                }
                // Runs for every non-null result, even if actionType matched no branch, so the
                // packet is still sent after a successful stop.
                realSendPacket()
            } else {
                DialogHelper.hideLoading(supportFragmentManager)
            }
        }

        interactionViewModel.cancelPrizeLiveData.value = null
        // Handles the prize (8) branch of showStopDialog. The broadcast PrizeResult carries the
        // stored prize's id and title, or empty text if prizeInfo is null, plus an empty list.
        interactionViewModel.cancelPrizeLiveData.observe(this) {
            if (it != null) {
                val gson = Gson()
                val customStr = gson
                    .toJson(
                        CustomData(
                            data = InteractionModel(
                                bizType = 3,
                                action = ActionType.PRIZE_RESULT,
                                seq = System.currentTimeMillis(),
                                from = RealInteraction.userInfo!!,
                                to = null,
                                extra = ExtraInfo(0),
                                content = PrizeResult(
                                    prizeInfo?.prizeId ?: "",
                                    prizeInfo?.prizeTitle ?: "",
                                    ArrayList()
                                )
                            )
                        )
                    )
                RealInteraction.dispatchChatRoomCustomMessage("", customStr, true)
                RealInteraction.sendCustomMessage(RealInteraction.userInfo!!.accid, customStr)
                realSendPacket()
            } else {
                DialogHelper.hideLoading(supportFragmentManager)
            }
        }

        // Errors from either view model are shown as toasts: a string resource when the type is
        // RESOURCE, otherwise the raw message.
        interactionViewModel.sharedData.value = null
        interactionViewModel.sharedData.observe(this) {
            if (it != null) {
                if (it.type == SharedType.RESOURCE) {
                    Toasts.toast(this@RedPacketActivity, it.strRes)
                } else {
                    Toasts.toast(this@RedPacketActivity, it.msg)
                }
            }
        }

        packetViewModel.sharedData.value = null
        packetViewModel.sharedData.observe( this) {
            if (it != null) {
                if (it.type == SharedType.RESOURCE) {
                    Toasts.toast(this@RedPacketActivity, it.strRes)
                } else {
                    Toasts.toast(this@RedPacketActivity, it.msg)
                }
            }
        }
    }

    /**
     * Switching type changes the amount label and rechecks the amount against the current count.
     * showError is false, so an amount field that does not parse does not get an error tip just
     * from changing type.
     */
    private fun selectPacketType(type: Int) {
        isLuckyPacket = type == 2
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.packet_section).text = getString(R.string.normal_packet)
                findViewById<TextView>(R.id.price_title).text = getString(R.string.packet_single_amount)
            }
            2 -> {
                findViewById<TextView>(R.id.packet_section).text = getString(R.string.lucky_packet)
                findViewById<TextView>(R.id.price_title).text = getString(R.string.packet_total_amount)
            }
        }
        val price = findViewById<EditText>(R.id.packet_price_edit).text.toString()
        checkPrice(price, false)
    }

    private fun showPacketSectionDialog() {
        SelectPacketTypeDialogFragment().show(
            supportFragmentManager,
            SelectPacketTypeDialogFragment::class.java.simpleName
        )
    }

    /**
     * Returns true only for a count in 1..999, and refreshes the total as a side effect. showToast
     * is true only when called from sendRedPacket, so errors while typing go to the inline tip
     * instead.
     */
    private fun checkNum(num: String, showToast: Boolean = false): Boolean {
        try {
            val n = num.toInt()
            if (n == 0) {
                findViewById<TextView>(R.id.count_error_tip).text = getString(R.string.packet_count_error_tip1)
                return false
            }
            // isValid is true when the count is within range, and that value
            // is what the method returns.
            val isValid = n in 1..999
            // An out-of-range count, for example 1500, is replaced by 999 with the cursor at the
            // end. The return value is still false for this call.
            if (!isValid) {
                findViewById<EditText>(R.id.packet_count_edit).setText("999")
                findViewById<EditText>(R.id.packet_count_edit).setSelection(3)
                findViewById<TextView>(R.id.count_error_tip).text = getString(R.string.packet_count_error_tip3)
                // The over-limit tip clears itself after 5000 ms; the in-range branch clears it at
                // once instead.
                MainScope().launch {
                    delay(5000)
                    findViewById<TextView>(R.id.count_error_tip).text = ""
                }
            } else {
                findViewById<TextView>(R.id.count_error_tip).text = ""
            }
            // Reads both fields back from the views instead of using num, because the count may
            // just have been rewritten to 999.
            val currentNum = findViewById<EditText>(R.id.packet_count_edit).text.toString()
            val price = findViewById<EditText>(R.id.packet_price_edit).text.toString()
            updateTotalPrice(currentNum, price, showToast)
            return isValid
        } catch (e: NumberFormatException) {
            findViewById<TextView>(R.id.total_price).text = "0.00"
            if (showToast) {
                Toasts.toast(this, getString(R.string.packet_count_error_tip1))
            }
            findViewById<TextView>(R.id.count_error_tip).text = getString(R.string.packet_count_error_tip1)
            return false
        }
    }

    /**
     * Returns true only when the amount is at least 1 and passes updateTotalPrice's checks against
     * the current count. showError only controls the inline tip on a parse failure; showToast
     * sends range errors to a toast instead of the tip.
     */
    private fun checkPrice(price: String, showError: Boolean = true, showToast: Boolean = false): Boolean {
        try {
            var p = BigDecimal(price)
            val num = findViewById<EditText>(R.id.packet_count_edit).text.toString()
            // Amounts with more than two decimals are cut, not rounded: "12.345" becomes "12.34",
            // and p is parsed again from the cut text.
            val split = price.split(".")
            if (split.size == 2 && split[1].length > 2) {
                val correctPrice = split[0] + "." + split[1].substring(0, 2)
                findViewById<EditText>(R.id.packet_price_edit).setText(correctPrice)
                findViewById<EditText>(R.id.packet_price_edit).setSelection(correctPrice.length)
                p = BigDecimal(correctPrice)
            }
            // Checked before the below-1 rule, so 0 gets the tip1 message and 0.5 gets tip2.
            if (p.compareTo(BigDecimal.ZERO) == 0) {
                findViewById<TextView>(R.id.price_error_tip).text = getString(R.string.packet_price_error_tip1)
                return false
            }
            if (p < BigDecimal.valueOf(1)) {
                if (showToast) {
                    Toasts.toast(this, R.string.packet_price_error_tip2)
                } else {
                    findViewById<TextView>(R.id.price_error_tip).text = getString(R.string.packet_price_error_tip2)
                }
                return false
            }
            val correctPrice = p.toString()
            return updateTotalPrice(num, correctPrice, showToast)
        } catch (e: NumberFormatException) {
            findViewById<TextView>(R.id.total_price).text = "0.00"
            if (showError) {
                findViewById<TextView>(R.id.price_error_tip).text = getString(R.string.packet_price_error_tip1)
            }
            if (showToast) {
                Toasts.toast(this, getString(R.string.packet_price_error_tip1))
            }
            return false
        }
    }

    /**
     * Takes the count and amount as text and fills total_price. It returns true only when both
     * parse and the amount is in range. Any failing case shows 0.00 as the total.
     */
    private fun updateTotalPrice(num: String, price: String, showToast: Boolean = false): Boolean {
        try {
            val n = BigDecimal(num)
            // A normal packet's field holds the amount each, so its total is that times the count.
            val p = if (isLuckyPacket) BigDecimal(price) else BigDecimal(price) * n
            // The amount ceiling of 500000 is checked first, so it wins over the per-count checks
            // below.
            if (p > BigDecimal.valueOf(500000)) {
                findViewById<TextView>(R.id.price_error_tip).text = getString(R.string.packet_price_error_tip7)
                findViewById<TextView>(R.id.total_price).text = "0.00"
            } else if (p < n) {
                if (showToast) {
                    Toasts.toast(this, R.string.packet_price_error_tip2)
                } else {
                    findViewById<TextView>(R.id.price_error_tip).text = getString(R.string.packet_price_error_tip2)
                }
                findViewById<TextView>(R.id.total_price).text = "0.00"
            } else {
                // The upper bound is 1000 per packet: count 3 allows up to 3000. So 3000 is
                // accepted and shown as the total, while 3500 gets tip6.
                if (p <= n * BigDecimal.valueOf(1000)) {
                    findViewById<TextView>(R.id.price_error_tip).text = ""
                    findViewById<TextView>(R.id.total_price).text = p.toString()
                    return true
                } else {
                    if (showToast) {
                        Toasts.toast(this, R.string.packet_price_error_tip6)
                    } else {
                        findViewById<TextView>(R.id.price_error_tip).text = getString(R.string.packet_price_error_tip6)
                    }
                    findViewById<TextView>(R.id.total_price).text = "0.00"
                }
            }
            return false
        } catch (e: NumberFormatException) {
            findViewById<TextView>(R.id.total_price).text = "0.00"
            return false
        }
    }

    /**
     * Shows the current wish length through the wish_indicator format string.
     */
    private fun checkWish(wishing: String) {
        findViewById<TextView>(R.id.wish_tip).text = getString(R.string.wish_indicator, wishing.length)
    }

    /**
     * An empty wish field falls back to the default_wish resource, so the request never carries
     * blank wishing text.
     */
    private fun getWishing(): String {
        return if (findViewById<EditText>(R.id.wish_edit).text.toString().isEmpty()) {
            getString(R.string.default_wish)
        } else {
            findViewById<EditText>(R.id.wish_edit).text.toString()
        }
    }

    /** Total amount in cents: the entered amount, times the count for a normal packet. */
    private fun totalAmount(): Long {
        val price = findViewById<EditText>(R.id.packet_price_edit).text.toString()
        val num = if (isLuckyPacket) "1" else findViewById<EditText>(R.id.packet_count_edit).text.toString()
        // Example: "12.34" gives 1234. checkPrice has already cut the field to two decimals, so
        // the multiply yields a whole number before toLong.
        return (BigDecimal(price) * BigDecimal(num) * BigDecimal.valueOf(100)).toLong()
    }

    /**
     * Validation runs in order: count, then amount, both with toasts. Then the red-packet switch
     * is checked. If the switch is off, the screen just closes.
     */
    private fun sendRedPacket() {
        val isNumLegal = checkNum(findViewById<EditText>(R.id.packet_count_edit).text.toString(), true)
        if (isNumLegal) {
            val isPriceLegal = checkPrice(findViewById<EditText>(R.id.packet_price_edit).text.toString(), showToast = true)
            if (isPriceLegal) {
                if (RealInteraction.isRedPacketEnabled()) {
                    // Loading stays shown through the server query; a stop dialog hides it until
                    // confirmed. The LiveData observers in subscribeUI hide it.
                    showLoading()
                    currentInteractionJob = MainScope().launch {
                        val request = CurrentInteractionReq(
                            tempConfId = RealInteraction.confInfo!!.tempConfId,
                            conferenceId = RealInteraction.confInfo!!.conferenceId,
                            userInfo = RealInteraction.userInfo!!
                        )
                        // Only one running interaction is handled per attempt, checked in this
                        // priority: sign-in, then vote, then answer/survey, then prize. The first
                        // list that is not empty opens its stop dialog; realSendPacket waits for
                        // the stop result.
                        val response = try {
                            ServiceManager.interactionCardService()
                                .getCurrentActiveInteraction(request)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            DialogHelper.hideLoading(supportFragmentManager)
                            return@launch
                        }
                        val currentInteractionCard = response.data
                        // When the response has no data, nothing is sent from this call and the
                        // loading dialog is hidden.
                        if (currentInteractionCard != null) {
                            val signList = currentInteractionCard.sign
                            if (!signList.isNullOrEmpty()) {
                                showStopDialog(ActionType.STOP_SIGN, null, signList[0].signId)
                            } else {
                                val voteList = currentInteractionCard.vote
                                if (!voteList.isNullOrEmpty()) {
                                    showStopDialog(ActionType.STOP_VOTE, voteList[0], 0L)
                                } else {
                                    val answerList = currentInteractionCard.survey
                                    if (!answerList.isNullOrEmpty()) {
                                        showStopDialog(ActionType.STOP_QUESTION, answerList[0], 0L)
                                    } else {
                                        val prizeList = currentInteractionCard.prize
                                        if (!prizeList.isNullOrEmpty()) {
                                            showStopDialog(ActionType.PRIZE_RESULT, null, 0L, prizeList[0])
                                        } else {
                                            realSendPacket()
                                        }
                                    }
                                }
                            }
                        } else {
                            DialogHelper.hideLoading(supportFragmentManager)
                        }
                    }
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * State for the stop that is waiting for confirmation. showStopDialog writes it, and the
     * subscribeUI observers read it when the stop result arrives.
     */
    private var actionType = 0
    private var surveyId = 0L
    private var signId = 0L
    private var prizeInfo: PrizeInfo? = null

    /**
     * Stores the pending action and its id, then asks for confirmation. On confirm, it calls the
     * matching view model method; on dismiss, no request is made. Actions 3 and 6 require
     * surveyInfo, 11 requires signId, and 8 requires prizeInfo, each asserted with !!.
     */
    private fun showStopDialog(action: Int, surveyInfo: SurveyInfo?, signId: Long?, prizeInfo: PrizeInfo? = null) {
        DialogHelper.hideLoading(supportFragmentManager)
        when (action) {
            ActionType.STOP_QUESTION -> {
                actionType = action
                surveyId = surveyInfo!!.surveyId
                // The tip names the creator of the running interaction and uses the
                // answer_question label; action 6 builds the same tip with the vote label.
                val tip = getString(R.string.gnet_stop_interaction_tip, surveyInfo.creator.name, getString(R.string.answer_question))
                GNetPopup.Builder(this)
                    .asConfirm("", tip, object : OnConfirmListener {
                        override fun onConfirm() {
                            showLoading()
                            interactionViewModel.stopSurvey(StopSurveyReq(surveyInfo.surveyId, RealInteraction.userInfo!!))
                        }
                    })
                    .show()
            }
            ActionType.STOP_VOTE -> {
                actionType = action
                surveyId = surveyInfo!!.surveyId
                val tip = getString(R.string.gnet_stop_interaction_tip, surveyInfo.creator.name, getString(R.string.vote))
                GNetPopup.Builder(this)
                    .asConfirm("", tip, object : OnConfirmListener {
                        override fun onConfirm() {
                            showLoading()
                            interactionViewModel.stopSurvey(StopSurveyReq(surveyInfo.surveyId, RealInteraction.userInfo!!))
                        }
                    })
                    .show()
            }
            ActionType.STOP_SIGN -> {
                actionType = action
                // Assigned through this because the parameter signId hides the field of the same
                // name.
                this.signId = signId!!
                GNetPopup.Builder(this)
                    .asConfirm("", "", object : OnConfirmListener {
                        override fun onConfirm() {
                            showLoading()
                            interactionViewModel.stopSign(StopSignReq(signId, RealInteraction.userInfo!!))
                        }
                    })
                    .show()
            }
            ActionType.PRIZE_RESULT -> {
                actionType = action
                this.prizeInfo = prizeInfo

                GNetPopup.Builder(this).asConfirm("", getPrizeTip(prizeInfo!!), object : OnConfirmListener {
                    override fun onConfirm() {
                        showLoading()
                        // The prize id is held as text and is converted with toLong for the cancel
                        // request.
                        interactionViewModel.cancelPrize(CancelPrizeReq(prizeInfo.prizeId.toLong(), RealInteraction.userInfo!!))
                    }
                }).show()
            }
        }
    }

    /**
     * Uses the creator's name when the prize has a creator; otherwise it uses the tip1 variant,
     * which has no name.
     */
    private fun getPrizeTip(prizeInfo: PrizeInfo): String {
        val tip = if (prizeInfo.creator == null) {
            getString(R.string.gnet_stop_interaction_tip1, getString(R.string.gnet_prize))
        } else {
            val creatorName: String = prizeInfo.creator!!.name
            getString(R.string.gnet_stop_interaction_tip, creatorName, getString(R.string.gnet_prize))
        }
        return tip
    }

    /**
     * The final send step is reached either directly from sendRedPacket or from a stop observer.
     * It reads all values again from the fields and shared state at call time. The packet count
     * parses because checkNum passed earlier.
     */
    private fun realSendPacket() {
        showLoading()
        val confInfo = RealInteraction.confInfo!!

        val userInfo = RealInteraction.userInfo!!

        packetViewModel.sendRedPacket(
            SendPacketReq(
                sourceType = 1,
                redPacketType = packetViewModel.packetTypeLiveData.value!!,
                totalAmount = totalAmount(),
                totalNum = findViewById<EditText>(R.id.packet_count_edit).text.toString().toInt(),
                wishing = getWishing(),
                creator = RealInteraction.userInfo!!,
                receiver = null,
                receiverSourceType = 0,

                tempConfId = confInfo.tempConfId,
                conferenceId = confInfo.conferenceId,
                customerCode = confInfo.customerCode,
                confName = confInfo.confName,
                hostId = confInfo.hostId
            )
        )
    }

    /**
     * Adds the fragment loading dialog on top of the base behavior; every hideLoading call in
     * subscribeUI closes it.
     */
    override fun showLoading() {
        super.showLoading()
        DialogHelper.showLoading(supportFragmentManager)
    }

    /**
     * Unregisters the host listener that initBefore added, so a finished screen no longer receives
     * host-change callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentInteractionJob?.cancel()
        RealInteraction.removeCustomMessageReceiver(hostChangeListener)
    }

    companion object {

        const val RED_PACKET_DIR = "redpacket"

        /**
         * Returns the app directory named by RED_PACKET_DIR, as provided by
         * FileManager.getAppNewDir.
         */
        fun getRedPacketFile(): File {
            return FileManager.getAppNewDir(RED_PACKET_DIR)
        }
    }
}
