/*
 * Listener for recording state. Implementers must handle onRecordUserResult; the user, time,
 * replay url and recording-state callbacks have empty default bodies and can be overridden one by
 * one.
 */
package com.cydelix.meeting.record

interface RecordServiceCallback {
    /**
     * @param isRecordOn 是否开启录制
     * @param operatorId 操作者的userId
     */
    fun onRecordUserResult(isRecordOn: Boolean, operatorId: Long)

    /**
     * 录制用户变化
     */
    fun onRecordUserChanged(recordUserInfo: RecordUserInfo) {}

    /**
     * 录制时间改变
     */
    fun onRecordTimeChange(time: Long) {}

    /**
     * 录制回放链接变化
     */
    fun onRecordReplayUrlChanged(url: String) {}

    /**
     * 是否开始录制或停止录制
     */
    fun onRecordChanged(recording: Boolean) {}

}
