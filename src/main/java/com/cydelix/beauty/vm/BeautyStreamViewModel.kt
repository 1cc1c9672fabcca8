/*
 * Exposes the shared stream service to the beauty screen for querying video sharing and switching
 * the camera.
 */
package com.cydelix.beauty.vm

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService

/**
 * @description：视频流 Viewmodel
 */
class BeautyStreamViewModel : BaseViewModel() {
    /**
     * 源 Service
     */
    private val streamService: StreamService by lazy {
        // Create and register the service on first access
        if (ServiceManager.serviceMap[StreamService::class.java] == null) {
            // Registered in the shared service map, so other callers fetching StreamService from
            // it get this same instance.
            ServiceManager.serviceMap[StreamService::class.java] = StreamService::class.java.newInstance()
        }
        ServiceManager.serviceMap[StreamService::class.java] as StreamService
    }

    fun isVideoShare() = streamService.isVideoShare()

    fun switchCamera() {
        streamService.toggleCamera()
    }
}
