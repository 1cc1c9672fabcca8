/*
 * The waiting user's view of the waiting room: how the host dressed it, whether the room is still
 * open and the user still in it, the connection, the meeting's status and end, and the unread
 * waiting-room chat; the user may leave.
 */
package com.cydelix.meeting.waiting.vm

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.cydelix.meeting.waiting.WaitingRoomCustom
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.service.AudioService
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.WaitingRoomChatService
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.bean.MeetingStatus

class WaitingRoomViewModel : BaseViewModel(), WaitingRoomServiceListener, WaitingRoomChatService.ChatServiceCallBack {

    val waittingRoomStatus = MutableLiveData<Boolean>()
    val inWaitingRoom = MutableLiveData<Boolean>()
    val connectedChange = MutableLiveData<Boolean>()
    val meetingQuitChange = MutableLiveData<QuitReason?>()
    val meetingStatusChange = MutableLiveData<MeetingStatus?>()
    val totalUnReadCount = MutableLiveData<Int>()

    private val waitingRoomService by lazy { WaitingRoomServiceFactory() }
    private val waitingRoomChatService by lazy { WaitingRoomChatServiceFactory() }
    private val meetingService by lazy { ServiceManager.getService<MeetingService>() }

    val waitingRoomCustom: WaitingRoomCustom by lazy { waitingRoomService.getWaitingRoomCustom() }

    private val meetingCallback = object : MeetingService.MeetingServiceCallBack {
        override fun onQuit(reason: QuitReason?) {
            meetingQuitChange.postValue(reason)
        }

        override fun onStatusChanged(status: MeetingStatus?) {
            meetingStatusChange.postValue(status)
        }
    }

    init {
        waitingRoomService.addWaitingRoomServiceListener(this)
        waitingRoomChatService.addChatCallback(this)
        meetingService.addMeetingCallback(meetingCallback)
        totalUnReadCount.value = waitingRoomChatService.getTotalUnReadWRMsgCount().toInt()
    }

    fun keepLive(hasAudioPermission: Boolean) = ServiceManager.getService<AudioService>().keepLive(hasAudioPermission)

    fun quit() {
        meetingService.leaveMeeting()
    }

    /** Dims the picture behind the waiting room's text. */
    fun blurBackground(background: ImageView) {
        background.setBackgroundColor(Color.parseColor("#CC101418"))
    }

    /** Shows the host's logo, or hides its frame when the room has none. */
    fun loadLogo(context: Context, logoLayout: View, logo: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            logoLayout.visibility = View.GONE
        } else {
            logoLayout.visibility = View.VISIBLE
            Glide.with(context).load(url).into(logo)
        }
    }

    override fun onSetWRStatusChanged(isOpen: Boolean, userId: Long) {
        waittingRoomStatus.postValue(isOpen)
    }

    override fun onQueryWRStatus(isOpen: Boolean) {
        waittingRoomStatus.postValue(isOpen)
    }

    override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
        this.inWaitingRoom.postValue(inWaitingRoom)
    }

    override fun onDisConnected() {
        connectedChange.postValue(false)
    }

    override fun onReConnected() {
        connectedChange.postValue(true)
    }

    override fun onWRTotalUnReadChanged(count: Long) {
        totalUnReadCount.postValue(count.toInt())
    }

    override fun onCleared() {
        super.onCleared()
        waitingRoomService.removeWaitingRoomServiceListener(this)
        waitingRoomChatService.removeChatCallback(this)
        meetingService.removeMeetingCallback(meetingCallback)
    }
}
