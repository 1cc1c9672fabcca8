/*
 * Abstract local device controls: loudspeaker, camera preview into a TangGLSurfaceView, and camera
 * switching, mirroring and rotation.
 */
package com.cydelix.service.base

import com.cydelix.sdk.widget.TangGLSurfaceView

abstract class IDeviceService : BaseService() {


    abstract fun isLoudSpeakerEnable(): Boolean

    abstract fun enableLoudSpeaker(enable: Boolean): Boolean

    /**
     * Reports its result through the Boolean callback instead of a return value, and the surface
     * may be null.
     */
    abstract fun startPreView(surfaceView: TangGLSurfaceView, callBack: (Boolean) -> Unit)
    abstract fun resetPreviewSurface(surfaceView: TangGLSurfaceView)

    abstract fun stopPreView(): Boolean
    abstract fun stopPreView(delayTime: Long)
    abstract fun switchCamera()

    abstract fun mirrorCamera()
    abstract fun mirrorCamera(isMirror: Boolean)
    abstract fun rotateByOrientation(orientation: Int)
}
