/*
 * Passes camera preview, switching and mirroring requests from the UI to one DeviceService kept in
 * the shared ServiceManager map. The service is looked up or created lazily on the first call.
 */
package com.cydelix.join.vm

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ConfigService
import com.cydelix.service.DeviceService
import com.cydelix.service.ServiceManager

class DeviceViewModel : BaseViewModel() {

    // Registers a DeviceService in the shared service map on first use, then reuses it
    private val deviceService: DeviceService by lazy {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[DeviceService::class.java] == null) {
            // newInstance needs a public no-argument constructor. The null check keeps an instance
            // that is already registered instead of replacing it.
            serviceMap[DeviceService::class.java] = DeviceService::class.java.newInstance()
        }
        serviceMap[DeviceService::class.java] as DeviceService
    }

    fun startPreView(surfaceView: TangGLSurfaceView, callBack: (Boolean) -> Unit) {
        deviceService.startPreView(surfaceView) { callBack(it) }
    }

    fun stopPreView(): Boolean {
        return deviceService.stopPreView()
    }

    fun stopPreView(delayTime: Long) {
        deviceService.stopPreView(delayTime)
    }

    fun switchCamera() {
        deviceService.switchCamera()
    }

    fun mirrorCamera() {
        deviceService.mirrorCamera()
    }

    fun checkToMirrorCamera() {
        // Passes the mirror flag read from ConfigService, unlike the no-argument mirrorCamera
        // overload.
        deviceService.mirrorCamera(ConfigService.isVideoMirror())
    }

}
