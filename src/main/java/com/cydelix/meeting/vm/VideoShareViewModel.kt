/*
 * Starts the camera preview and camera video sharing through the shared DeviceService and
 * VideoService. If sharing fails to start, it sends a custom cameraError message either to the
 * user stored through setFromUser or to the meeting's master. All services come from
 * ServiceManager.serviceMap and are created and stored on first use. setFromUser must be called
 * before startVideoShare to direct the error report; otherwise fromUser stays -1 and the master is
 * notified.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ConfigService
import com.cydelix.service.DeviceService
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService
import com.cydelix.service.VideoService
import org.json.JSONObject

/**
 * 视频分享
 */
class VideoShareViewModel : BaseViewModel() {
    /**
     * Lazy per view model, but the instance itself is shared through the global map.
     */
    private val deviceService by lazy {
        if (ServiceManager.serviceMap[DeviceService::class.java] == null) {
            ServiceManager.serviceMap[DeviceService::class.java] =
                DeviceService::class.java.newInstance()
        }
        ServiceManager.serviceMap[DeviceService::class.java] as DeviceService
    }

    private val videoService by lazy {
        if (ServiceManager.serviceMap[VideoService::class.java] == null) {
            ServiceManager.serviceMap[VideoService::class.java] =
                VideoService::class.java.newInstance()
        }
        ServiceManager.serviceMap[VideoService::class.java] as VideoService
    }

    /**
     * -1 marks that no requesting user was given; any value of 0 or less is treated the same way
     * by startVideoShare.
     */
    private var fromUser = -1L

    fun startPreView(surfaceView: TangGLSurfaceView, callBack: (Boolean) -> Unit) {
        deviceService.startPreView(surfaceView) {
            callBack.invoke(it)
        }
    }

    fun startVideoShare() {
        // The error report is built only when startShare returns false; the camera id is passed as
        // a string.
        if (!videoService.startShare(ConfigService.getCameraId().toString())) {
            if (ServiceManager.serviceMap[UserService::class.java] == null) {
                ServiceManager.serviceMap[UserService::class.java] =
                    UserService::class.java.newInstance()
            }
            val userService = ServiceManager.serviceMap[UserService::class.java] as UserService
            if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
                ServiceManager.serviceMap[MeetingService::class.java] =
                    MeetingService::class.java.newInstance()
            }
            val meetService = ServiceManager.serviceMap[MeetingService::class.java] as MeetingService
            // 未指定发送方时通知主持人
            val targetUser = if (fromUser > 0) fromUser else userService.master?.userId
            targetUser?.let { target ->
                val errorJson = JSONObject()
                errorJson.put("userId", userService.self.userId)
                errorJson.put("deviceid", ConfigService.getCameraId())
                errorJson.put("errorStatus", 4)
                // The body is the prefix cameraError, followed by the JSON text, for example
                // cameraError,{"userId":…,"deviceid":…,"errorStatus":4}.
                val body = "cameraError," + errorJson.toString()
                // Sent to a one-element recipient list holding only the chosen target.
                meetService.sendCustomMessage(arrayListOf(target), body)
            }
        }
    }

    fun setFromUser(userId: Long) {
        fromUser = userId
    }

}
