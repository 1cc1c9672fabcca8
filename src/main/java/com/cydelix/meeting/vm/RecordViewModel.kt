/*
 * Exposes the meeting's screen-recording state to the UI. It relays callbacks from a shared
 * MeetingRecordService into LiveData fields and forwards start, stop and state queries straight to
 * that service. The service is taken from ServiceManager.serviceMap, or created and stored there
 * on first use, so every caller shares one instance. The callback is registered in init and
 * removed in onCleared, which ties its registration to this view model's lifetime.
 */
package com.cydelix.meeting.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.data.RecordResultData
import com.cydelix.meeting.record.MeetingRecordService
import com.cydelix.meeting.record.RecordServiceCallback
import com.cydelix.meeting.record.RecordUserInfo
import com.cydelix.service.ServiceManager

class RecordViewModel : BaseViewModel() {

    /**
     * These fields are only set with postValue from the service callback, so updates may come from
     * any thread and observers receive the latest posted value.
     */
    var meetingRecordChange: MutableLiveData<Boolean> = MutableLiveData()
    var recordTimeChange: MutableLiveData<Long> = MutableLiveData()
    var recordReplayUrl: MutableLiveData<String> = MutableLiveData()
    var recordTipChange: MutableLiveData<RecordResultData> = MutableLiveData()

    /** 录屏 服务代理类 */
    private val recordService by lazy {

        // Lookup-or-create: the first access builds the service reflectively through its
        // no-argument constructor and stores it in the shared map, and later accesses return that
        // stored instance.
        if (ServiceManager.serviceMap[MeetingRecordService::class.java] == null) {
            ServiceManager.serviceMap[MeetingRecordService::class.java] =
                    MeetingRecordService::class.java.newInstance()
        }
        ServiceManager.serviceMap[MeetingRecordService::class.java] as MeetingRecordService
    }

    private val recordServiceCallback = object : RecordServiceCallback {
        override fun onRecordUserChanged(recordUserInfo: RecordUserInfo) {
            super.onRecordUserChanged(recordUserInfo)
        }

        override fun onRecordChanged(recording: Boolean) {
            meetingRecordChange.postValue(recording)
        }

        override fun onRecordTimeChange(time: Long) {
            recordTimeChange.postValue(time)
        }

        override fun onRecordReplayUrlChanged(url: String) {
            recordReplayUrl.postValue(url)
        }

        override fun onRecordUserResult(isRecordOn: Boolean, operatorId: Long) {
            // Combines the on/off result and the operator's id into a single RecordResultData, so
            // observers get both in one update.
            recordTipChange.postValue(RecordResultData(isRecordOn, operatorId))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops the shared service from calling back into, and holding a reference
        // to, a cleared view model.
        recordService.removeRecordServiceCallback(recordServiceCallback)
    }

    init {
        // Kotlin runs initializers in declaration order, so recordServiceCallback is already
        // assigned here; this access also triggers the lazy creation of the service.
        recordService.addRecordServiceCallback(recordServiceCallback)
    }

    //录屏
    fun startRecord() {
        LogUtil.i(TAG, "startRecord()")
        recordService.startRecord()
    }

    //停止录屏
    fun stopRecord() {
        LogUtil.i(TAG, "stopRecord()")
        recordService.stopRecord()
    }

    // 是否可以录屏了
    fun queryRecordTime(): Boolean {
        return recordService.queryRecordTime()
    }

    //录屏的时间
    fun getCurrentRecordTime(): Long {
        return recordService.getCurrentRecordTime()
    }

    //是否开启
    fun isRecording(): Boolean {
        return recordService.isRecording()
    }

    //是自己录屏
    fun isSelfRecordUser(): Boolean {
        return recordService.isSelfRecordUser()
    }

    // 是否已经录屏   录屏id和录屏UserInfo的userId都不大于0时为未录屏
    fun hasRecorded() = (recordService.getRecordUserId() > 0L || (recordService.getRecordUserInfo()
            ?.userId ?: 0L) > 0L)

    //自己正在录屏
    fun isSelfRecording() = recordService.isRecording() && recordService.isSelfRecordUser()

    fun fetchRecordReplayUrl(): String {
        return recordService.getRecordReplayUrl()
    }

    private fun updateRecordState() {
        val record = recordService.isRecording()
        meetingRecordChange.postValue(record)
    }

    companion object {
        private const val TAG = "RecordService"
    }
}
