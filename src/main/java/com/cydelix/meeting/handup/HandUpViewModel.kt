/*
 * Connects the hand-up service to the UI by turning service callbacks into LiveData updates and
 * user actions into service calls. The listener is registered in init and removed in onCleared,
 * and every callback writes to the lazily created LiveData fields. A raised hand with a question
 * takes two steps: sendAskMedia uploads any attached file, then sendAsk sends the text plus the
 * returned URL as a JSON array. Ask content is stored in the service, not here, and getHandAskData
 * stamps it with the current state.
 */
package com.cydelix.meeting.handup

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.TangSdkApp
import com.cydelix.media.fs.FSHelper
import com.cydelix.media.fs.FsUploadListener
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.service.ConfigService
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.StatisticEnum
import com.cydelix.tangmeeting.R
import org.json.JSONArray
import org.json.JSONObject

class HandUpViewModel : BaseViewModel() {
    /**
     * Fetched through getService, so this is the single shared instance kept in
     * ServiceManager.serviceMap.
     */
    private val meetingService by lazy {
        getService<MeetingService>()
    }

    /**
     * Replaced as a whole list on each list change, while handUpActionData carries single-item
     * deltas.
     */
    val handUpListData by lazy { createHandUpListData() }

    /**
     * The values written here are HandUpState.STATE_NONE, 1 after an ask is sent or when init
     * finds the user already up or speaking, 2 when speaking is allowed, and 3 when
     * isHandUpEnabled finds audio closed.
     */
    val handUpStateData by lazy { createHandUpStateData() }

    val handUpActionData by lazy { createHandUpActionData() }

    val handUpCountData by lazy { createHandUpCountData() }

    val handAskResult by lazy { MutableLiveData<HandAskResult>() }

    private val handUpService by lazy {
        getService<HandUpServiceExt>()
    }

    /**
     * Callbacks use setValue, which LiveData requires on the main thread.
     */
    private val handUpServiceListener = object : HandUpServiceListener {
        override fun cancelHandUp() {
            handUpStateData.value = HandUpState.STATE_NONE
        }

        override fun onSpeakingCancelled(cancelByHost: Boolean) {
            handUpStateData.value = HandUpState.STATE_NONE
            if (cancelByHost) {
                showToast(
                    TangSdkApp.getAppContext().getString(
                        R.string.gnet_meeting_handup_close_by_host
                    ).replaceHostRoleNameIfNeeded()
                )
            }
            // Stored ask content is dropped once speaking ends, so the next hand-up starts empty.
            setHandAskData(null)
        }

        override fun onAllowedSpeaking() {
            handUpStateData.value = 2
        }

        override fun onHandUpListChanged(list: List<HandUpData>) {
            handUpListData.value = list
        }

        override fun onHandUpDataAdded(data: HandUpData) {
            // Action codes are 1 for added, 2 for changed and 3 for removed, and observers tell
            // deltas apart by this code.
            handUpActionData.value = HandUpDataAction(HandUpDataAction.DATA_ADD, data)
        }

        override fun onHandUpDataChanged(data: HandUpData) {
            handUpActionData.value = HandUpDataAction(HandUpDataAction.DATA_CHANGED, data)
        }

        override fun onHandUpDataRemoved(data: HandUpData) {
            handUpActionData.value = HandUpDataAction(HandUpDataAction.DATA_REMOVED, data)
        }

        override fun onHandUpCountChanged(total: Int, speaking: Int) {
            handUpCountData.value = HandUpCount(total, speaking)
        }
    }

    init {
        handUpService.addHandUpServiceListener(handUpServiceListener)
        // Users with the list role get asynchronous totals. Others only get their own status,
        // which uses postValue and clears stale ask data when they are neither up nor speaking.
        if (ConfigService.hasShowHandUpListRole()) {
            handUpService.getHandUpCountInfo { total, speaking ->
                handUpCountData.value = HandUpCount(total, speaking)
            }
        } else {
            if (isMySelfHandUp() || isMySelfSpeaking()) {
                handUpStateData.postValue(1)
            } else {
                setHandAskData(null)
            }
        }
        // Prepares the upload helper before sendAskMedia can run.
        FSHelper.init()
    }

    // Returns the registered service of the given type, creating and registering it on first use.
    private inline fun <reified T : BaseService> getService(): T {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[T::class.java] == null) {
            serviceMap[T::class.java] = T::class.java.newInstance()
        }
        return serviceMap[T::class.java] as T
    }

    fun getHandUpList(): List<HandUpData> {
        return handUpService.getHandUpList()
    }

    fun sendAskMedia(handAskData: HandAskData, listener: FsUploadListener) {
        val askMedia = handAskData.askMedia
        // With no media, success is reported at once with an empty URL, so sendAsk adds no media
        // entry.
        if (askMedia == null) {
            listener.onSuccess(0L, "")
            return
        }
        val path = askMedia.run {
            // The compressed copy is uploaded when one exists.
            compressPath ?: path
        }
        // The user id falls back to 0 when self or its umsUserId is missing.
        FSHelper.upload(
            path, ConfigService.self?.umsUserId?.toInt()
                ?: 0, listener
        )
    }

    /**
     * Builds up to two entries. For message "hi" and URL "u" the payload is
     * [{"type":0,"value":"hi"},{"type":1,"name":…,"value":"u"}], and with neither it is "[]". Any
     * exception is printed and skips the state change and the statistic.
     */
    fun sendAsk(handAskData: HandAskData, downloadUrl: String) {
        try {
            var msgJson: JSONObject? = null
            handAskData.askMsg?.let {
                msgJson = JSONObject()
                msgJson?.put("type", 0)
                msgJson?.put("value", it)
            }

            var mediaJson: JSONObject? = null
            val mediaUploadSucc = downloadUrl.isNotEmpty()
            if (mediaUploadSucc) {
                mediaJson = JSONObject()
                mediaJson?.put("type", 1)
                mediaJson?.put("name", handAskData.askMedia?.name)
                mediaJson?.put("value", downloadUrl)
            }


            val askContentArray = JSONArray().apply {
                msgJson?.let {
                    put(it)
                }
                mediaJson?.let {
                    put(it)
                }
            }

            handUpService.handUp(askContentArray.toString())
            handUpStateData.value = 1

            // 本地数据统计 上传
            meetingService.sendDataToBMS(StatisticEnum.RAISE_HAND_NUM.keyName)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun handleHandUpAction(data: HandUpData) {
        data.user?.let {
            // State 1 grants speaking only when the user's audio is open and otherwise shows a
            // toast. State 2 stops speaking. Other states and a null user are ignored.
            when (data.state) {
                1 -> {
                    if (!it.isAudioOpen()) {
                        showToast(R.string.gnet_invite_speaking_error)
                    } else {
                        handUpService.allowSpeak(data)
                    }
                }
                2 -> {
                    handUpService.stopSpeak(data)
                }
            }
        }
    }

    fun handleStopAllSpeak() {
        handUpService.stopAllSpeak()
    }

    fun isMySelfSpeaking(): Boolean {
        return handUpService.isSpeaking()
    }

    fun isMySelfHandUp(): Boolean {
        return handUpService.isHandUp()
    }

    fun cancelHandUp() {
        handUpService.cancelHandsUp()
        // Calls the listener directly so the state resets locally without waiting for a service
        // callback.
        handUpServiceListener.cancelHandUp()
    }

    fun clearAskData() {
        setHandAskData(null)
        // If the hand is still up, the ask is re-sent with empty content, so the raised hand no
        // longer carries the old question.
        if (isMySelfHandUp()) {
            sendAsk(HandAskData(handUpStateData.value ?: HandUpState.STATE_NONE, ""), "")
        }
    }

    fun setHandAskData(handAskData: HandAskData?) {
        handUpService.setHandAskData(handAskData)
    }

    fun getHandAskData(): HandAskData {
        val handUpState = handUpStateData.value ?: HandUpState.STATE_NONE
        // Never returns null. Stored data is copied with the current state, or new data is built
        // from that state alone.
        return handUpService.getHandAskData()?.run {
            copy(handUpState)
        } ?: HandAskData(handUpState)
    }

    fun isHandUpEnabled(): Boolean {
        return if (handUpService.isAudioOpen()) {
            true
        } else {
            // Setting 3 lets observers react to the refusal before the caller sees false.
            handUpStateData.value = 3
            false
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the service from calling into a cleared ViewModel.
        handUpService.removeHandUpServiceListener(handUpServiceListener)
    }

    private fun createHandUpListData(): MutableLiveData<List<HandUpData>> {
        return MutableLiveData()
    }

    private fun createHandUpStateData(): MutableLiveData<Int> {
        return MutableLiveData()
    }

    private fun createHandUpActionData(): MutableLiveData<HandUpDataAction> {
        return MutableLiveData()
    }

    private fun createHandUpCountData(): MutableLiveData<HandUpCount> {
        return MutableLiveData()
    }
}
