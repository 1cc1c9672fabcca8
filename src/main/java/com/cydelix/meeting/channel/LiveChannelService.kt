/*
 * Reads which live channel the meeting is currently in from the meeting's configuration data and
 * defines shared constants for channels, live status and broadcast type. The meeting service is
 * fetched from the shared ServiceManager map on first use, so every caller works with the same
 * instance. getCurrentChannel parses a JSON config item and falls back to CHANNEL_MY whenever the
 * item is empty or cannot be parsed.
 */
package com.cydelix.meeting.channel

import android.text.TextUtils
import com.cydelix.common.Constants
import com.sellelor.common.utils.LogUtil
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.base.BaseService
import org.json.JSONObject

class LiveChannelService : BaseService() {
    // Registers a MeetingService instance in the ServiceManager on first use
    private val meetingService: MeetingService by lazy {
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            ServiceManager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        // The cast cannot fail here because the entry was just filled with a MeetingService if it
        // was missing.
        ServiceManager.serviceMap[MeetingService::class.java] as MeetingService
    }

    companion object {

        const val TAG = "LiveChannel"

        /**
         * These values are compared against the integer returned by getCurrentChannel.
         */
        const val CHANNEL_MY = 1
        const val CHANNEL_PARENT = 2


        // 直播创建
        const val LIVE_STATUS_CREATED = 0
        // 直播开始
        const val LIVE_STATUS_START = 1
        // 直播停止
        const val LIVE_STATUS_END = 2
        // 推流合屏中
        const val LIVE_STATUS_MERGING = 3
        // 流正常播放中
        const val LIVE_STATUS_PLAYING = 4
        // 流无法播放
        const val LIVE_STATUS_NO_PLAY = 5
        // 直播关闭
        const val LIVE_STATUS_CLOSED = 6


        //广播类型：0：普通，1：父级频道，2：子级频道
        const val BROADCAST_TYPE_NORMAL = 0
        /**
         * Child is 2 and parent is 1, so the declaration order here does not follow the numeric
         * order.
         */
        const val BROADCAST_TYPE_CHILD = 2
        const val BROADCAST_TYPE_PARENT = 1

    }


    fun getCurrentChannel():Int{
        val channelConfig = meetingService.getConfigDataItem(Constants.KEY_LIVE_CHANNEL)
        // The default of 1 equals CHANNEL_MY and is returned when the config string is empty.
        var result = CHANNEL_MY
        try {
            if (!TextUtils.isEmpty(channelConfig)) {
                val jsonObject = JSONObject(channelConfig)
                // A missing "channel" key or invalid JSON throws; the catch then leaves result at
                // 1. For example, {"channel":2} returns CHANNEL_PARENT.
                result = jsonObject.getInt("channel")
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            LogUtil.e(TAG, "get channel config error, " + throwable.message, throwable)
        }
        return result
    }

}
