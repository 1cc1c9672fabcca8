/*
 * Turns third-party interaction signals into one LiveData stream, where a non-null value starts an
 * interaction and null ends it. Signals arrive two ways: as chat-room custom messages from
 * MessageService, parsed by handleSignal off the main thread, or as a JSON object passed to
 * onThirdInteractionChanged. The listener is registered when the ViewModel is created and removed
 * in onCleared. Input that fails to parse is logged nowhere and simply produces no update.
 */
package com.cydelix.interact.third

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.google.gson.JsonObject
import com.blankj.utilcode.util.GsonUtils
import com.cydelix.interact.third.data.CustomMessage
import com.cydelix.interact.third.data.ExpandData
import com.cydelix.interact.third.data.InteractionStartContent
import com.cydelix.interact.third.data.ThirdInteractionInfo
import com.cydelix.messenger.MessageListener
import com.cydelix.messenger.MessageService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "ThirdInteractionViewModel"

class ThirdInteractionViewModel: BaseViewModel() {

    private val messageService by lazy { MessageService }
    /**
     * Has no initializer here; it is assigned in the init block.
     */
    private val _interactionStartLiveData: MutableLiveData<InteractionStartContent>

    /**
     * Only chat-room custom messages matter here; the other message kinds are ignored.
     */
    private val messageListener = object : MessageListener {
        override fun onMessageReceived(from: String, content: String) = Unit

        override fun onCustomMessageReceived(from: String, content: String) = Unit

        override fun onChatRoomMessageReceived(from: String, nickName: String, role: Int, message: String) = Unit

        override fun onChatCustomMessageReceived(from: String, message: String) {
            // Launched in viewModelScope so pending parsing is cancelled once the ViewModel is
            // cleared.
            viewModelScope.launch { handleSignal(from, message) }
        }

    }

    val interactionStartLiveData: LiveData<InteractionStartContent>
        get() = _interactionStartLiveData

    init {
        messageService.addMessageListener(messageListener)
        _interactionStartLiveData = MutableLiveData()
    }

    /**
     * Runs on the IO dispatcher, so every update uses postValue rather than setValue; a message
     * that is not a valid CustomMessage returns without any update.
     */
    suspend fun handleSignal(from: String, message: String) = withContext(Dispatchers.IO) {
        val customMessage: CustomMessage = runCatching {
            GsonUtils.fromJson(
                message,
                CustomMessage::class.java
            )
        }.getOrNull() ?: return@withContext
        // biz type 128 marks a third-party interaction signal
        if (customMessage.isInteractionType && customMessage.data?.bizType == 128) {
            val customContent = customMessage.data ?: return@withContext
            LogUtil.i(TAG, "handleSignal -> from: $from, message: $message")
            // action 128 starts the interaction, 129 ends it
            when (customContent.action) {
                128 -> {
                    // The content field is turned back into its JSON text and parsed a second time
                    // as InteractionStartContent.
                    val content = customContent.content?.toString() ?: return@withContext
                    val contentData: InteractionStartContent =
                        runCatching { GsonUtils.fromJson(content, InteractionStartContent::class.java) }.getOrNull()
                            ?: return@withContext
                    LogUtil.i(TAG, "action start -> $contentData")
                    _interactionStartLiveData.postValue(contentData)
                }
                129 -> {
                    LogUtil.i(TAG, "action end")
                    // Posting null tells observers that no interaction is active.
                    _interactionStartLiveData.postValue(null)
                }
            }
        }
    }

    /**
     * A null object means the interaction ended; otherwise its fields are mapped into an
     * InteractionStartContent.
     */
    fun onThirdInteractionChanged(data: JsonObject?) {
        LogUtil.i(TAG, "onThirdInteractionChanged -> data: $data")
        if (data == null) {
            LogUtil.i(TAG, "end")
            _interactionStartLiveData.postValue(null)
        } else {
            val thirdInteractionData = runCatching { GsonUtils.fromJson(data.toString(), ThirdInteractionInfo::class.java) }.getOrNull()
            // The uuid field becomes the interaction URL; if it is missing or parsing failed, the
            // URL is an empty string.
            val interactUrl = thirdInteractionData?.uuid ?: ""
            // Float-window mode maps to 0 and every other case maps to 1, including a failed
            // parse.
            val showType = if (thirdInteractionData?.isFloatWindow == true) 0 else 1
            val responseAddress = thirdInteractionData?.responseUrl ?: ""
            val float2Show = thirdInteractionData?.floatWindowIconUrl
            // expandData holds nested JSON text, and only its mobileParam is kept; the result is
            // null when expandData is absent or cannot be parsed.
            val expandData = thirdInteractionData?.expandData?.let { expandData ->
                runCatching { GsonUtils.fromJson(expandData, ExpandData::class.java) }.getOrNull()?.mobileParam
            }
            // Even when parsing fails, a start value is still posted, for example ("", 1, "",
            // null, null).
            val interactionStartData = InteractionStartContent(interactUrl, showType, responseAddress, float2Show, expandData)
            _interactionStartLiveData.postValue(interactionStartData)
        }
    }

    override fun onCleared() {
        // Unregisters the listener so the service stops calling into this cleared ViewModel.
        messageService.removeMessageListener(messageListener)
    }

}
