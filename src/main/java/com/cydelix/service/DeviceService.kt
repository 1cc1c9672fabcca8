/*
 * Controls the local camera preview and the audio output for a meeting by passing calls to the
 * shared DeviceManager from TangService. Every camera call first checks
 * ConfigService.isCameraUsable and reads the active id from ConfigService.cameraId, so
 * ConfigService is state shared with the rest of the app. An orientation sensor reports each
 * device turn, and every change of camera, preview or turn then recomputes the preview rotation
 * and mirroring. Listeners are registered at construction and must be removed through release().
 */
package com.cydelix.service

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.cydelix.TangSdkApp
import com.cydelix.sdk.callback.MicrophoneCallBack
import com.cydelix.sdk.manager.DeviceManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.tangmeeting.meeting.sensor.OrientationListener
import com.cydelix.sensor.OrientationSensor
import com.cydelix.service.base.IDeviceService
import com.tang.meetingsdk.utils.TangLogUtil
import java.util.concurrent.CopyOnWriteArrayList

class DeviceService : IDeviceService() {

    companion object {
        const val TAG = "DeviceService"
    }

    /**
     * The init block reads this first, so it is fetched at construction; when it is null, every
     * device call below does nothing.
     */
    private val deviceManager: DeviceManager? by lazy { TangService.getInstance().deviceManager }
    /**
     * This list is copy-on-write, so callbacks can be added or removed while another thread
     * iterates it.
     */
    private val deviceServiceCallBackList = CopyOnWriteArrayList<DeviceServiceCallBack>()
    private val orientationSensor = OrientationSensor()
    /**
     * Holds the last turn reported by the sensor, so that camera switches and new previews can
     * apply it again.
     */
    private var currentOrientation = 0

    private val orientationListener = object : OrientationListener {
        override fun onOrientationChanged(orientation: Int) {
            currentOrientation = orientation
            rotateByOrientation(currentOrientation)
        }
    }

    private val microphoneCallBack = object : MicrophoneCallBack() {
        override fun OnAudioApmStatusReport(module: Int, info: Int) {
            LogUtil.i(TAG, "OnAudioApmStatusReport $module $info")
            deviceServiceCallBackList.forEach { it.onAudioApmStatusReport(module, info) }
        }
    }

    /**
     * Both registrations are undone in release(), which must be called to stop sensor and
     * microphone events.
     */
    init {
        deviceManager?.addMicrophoneCallBack(microphoneCallBack)
        orientationSensor.registerListener(orientationListener)
    }

    interface DeviceServiceCallBack {
        /**
         * The default body is empty, so implementers override only the events they need.
         */
        fun onAudioApmStatusReport(module: Int, info: Int) {}
    }

    /**
     * The contains check keeps one entry per callback, so a repeated add does not deliver events
     * twice.
     */
    fun addDeviceServiceCallback(deviceServiceCallBack: DeviceServiceCallBack) {
        if (!deviceServiceCallBackList.contains(deviceServiceCallBack)) {
            deviceServiceCallBackList.add(deviceServiceCallBack)
        }
    }


    fun removeDeviceServiceCallback(deviceServiceCallBack: DeviceServiceCallBack) {
        if (deviceServiceCallBackList.contains(deviceServiceCallBack)) {
            deviceServiceCallBackList.remove(deviceServiceCallBack)
        }
    }


    override fun switchCamera() {
        if (!ConfigService.isCameraUsable) {
            return
        }
        val oldCameraId = ConfigService.cameraId
        // Flips the lowest bit of the id: 0 becomes 1 and 1 becomes 0. Any other id maps by
        // parity, so 2 gives 1 and 3 gives 0.
        val newCameraId = oldCameraId.inv() and 0x01
        ConfigService.cameraId = newCameraId
        deviceManager?.changePreview(oldCameraId.toString(), newCameraId.toString())
        // The new camera can have another sensor angle and another mirror rule, so rotation and
        // mirroring are set again.
        rotateByOrientation(currentOrientation)
    }

    override fun mirrorCamera() {
        if (!ConfigService.isCameraUsable) {
            return
        }
        val cameraId = ConfigService.cameraId
        if (ConfigService.isFrontCamera(cameraId)) {
            // The stored setting defaults to "1" (mirrored), so the first toggle turns mirroring
            // off. The new value is written to both ConfigService and DataStore so that later
            // rotations keep it.
            val setting = DataStore.get("monitorMode", "1")
            val newSetting = if (setting == "0") "1" else "0"
            deviceManager?.mirrorPreviewLeftRight(cameraId, newSetting == "1", false)
            LogUtil.i("mirrorCamera2", "mirrorPreviewLeftRight : ${newSetting == "1"}")
            ConfigService.isVideoMirror = newSetting == "1"
            DataStore.put("monitorMode", newSetting)
        }
    }


    override fun mirrorCamera(isMirror: Boolean) {
        if (!ConfigService.isCameraUsable) {
            return
        }
        val cameraId = ConfigService.cameraId
        if (ConfigService.isFrontCamera(cameraId)) {
            val rt = deviceManager?.mirrorPreviewLeftRight(cameraId, isMirror, false)
            LogUtil.i("mirrorCamera", "mirrorPreviewLeftRight : $isMirror  rt：$rt")
        }
    }

    /**
     * Returns false when no DeviceManager is available.
     */
    override fun enableLoudSpeaker(enable: Boolean): Boolean {
        LogUtil.i("HeadsetManager", "enable loudspeaker : $enable")
        val enableResult = deviceManager?.enableLoudSpeaker(enable)
        LogUtil.i("HeadsetManager", "enable success: $enableResult")
        return enableResult ?: false
    }

    override fun isLoudSpeakerEnable(): Boolean {
        return deviceManager?.isLoudSpeakerEnable == true
    }

    override fun resetPreviewSurface(surfaceView: TangGLSurfaceView) {
        if (!ConfigService.isCameraUsable) {
            return
        }
        // A surface is swapped only while a preview is running.
        if (deviceManager?.isPreviewOn == true) {
            deviceManager?.resetPreviewSurface(ConfigService.cameraId.toString(), surfaceView)
        }
    }

    /**
     * The preview starts only once the GL surface exists. The callback receives false at once when
     * the camera is unusable.
     */
    override fun startPreView(surfaceView: TangGLSurfaceView, callBack: ((Boolean) -> Unit)) {
        if (!ConfigService.isCameraUsable) {
            callBack(false)
            return
        }

        surfaceView.addSurfaceCreateListener(object : TangGLSurfaceView.SurfaceCreateListener {
            override fun onSurfaceCreate(): Boolean {
                surfaceView.setStretchMode(3)
                val rt = deviceManager?.startPreview(ConfigService.cameraId.toString(), surfaceView)
                // Any result other than 0 counts as success.
                callBack(rt != 0)
                // Applies the current device turn as soon as the preview is up.
                rotateByOrientation(currentOrientation)
                return true
            }
        })
    }

    override fun stopPreView(): Boolean {
        if (!ConfigService.isCameraUsable) {
            return false
        }
        return deviceManager?.stopPreview(ConfigService.cameraId.toString()) == true
    }


    override fun stopPreView(delayTime: Long) {
        if (!ConfigService.isCameraUsable) {
            return
        }
        deviceManager?.stopPreview(ConfigService.cameraId.toString(), delayTime)
    }


    /**
     * Works in quarter turns. For the back camera (sensor 1) held upright (0): (1 - 0 + 4) % 4 =
     * 1. For the front camera (sensor 3) turned once (1): (4 - (3 + 1) % 4) % 4 = 0. A front
     * camera at turn 0 takes the second formula and gets 3.
     */
    override fun rotateByOrientation(orientation: Int) {
        if (!ConfigService.isCameraUsable) {
            return
        }
        val cameraId = ConfigService.cameraId

        val context = TangSdkApp.appContext.applicationContext
        var deviceOrientation = getDeviceOrientation(context, cameraId)
        var rotation: Int
        if (ConfigService.isFrontCamera(cameraId) && (orientation != 0)) {
            rotation = (4 - (deviceOrientation + orientation) % 4) % 4
        } else {
            rotation = (deviceOrientation - orientation + 4) % 4
        }

        // Mirroring is set again on every rotation: the front camera follows isVideoMirror, and
        // the back camera is never mirrored.
        if (ConfigService.isFrontCamera(cameraId)) {
            deviceManager?.mirrorPreviewLeftRight(cameraId, ConfigService.isVideoMirror, false)
        } else {
            deviceManager?.mirrorPreviewLeftRight(cameraId, false, false)
        }
        deviceManager?.rotation(cameraId.toString(), rotation.toString())
    }


    /**
     * @return the camera sensor orientation in quarter turns
     */
    private fun getDeviceOrientation(context: Context, cameraId: Int): Int {
        //注意：正常情况下，前置摄像头的传感器角度一般值为270；而后置摄像头的传感器角度一般为90。并不绝对。
        var orientation = if (ConfigService.isFrontCamera(cameraId)) 270 else 90
        // Starts from the usual default angle and keeps it when the characteristic is null or the
        // lookup throws.
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraCharacteristics = manager.getCameraCharacteristics(cameraId.toString())
            orientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: orientation
        } catch (e: Exception) {
            LogUtil.e(TAG, e.message ?: "")
        }
        TangLogUtil.d("获取相机传感器的安装角度=$orientation")
        // Converts degrees to quarter turns: 270 gives 3 and 90 gives 1.
        return orientation / 90
    }


    fun isSupportSuppressNoise(): Boolean {
        return deviceManager?.isSupportAiNs ?: false
    }

    /**
     * Does nothing when AI noise suppression is not supported, and otherwise always turns
     * suppression on at the given level.
     */
    fun setAudioSuppressNoiseLevel(level: Int) {
        if (!isSupportSuppressNoise()) {
            return
        }
        deviceManager?.let {
            val res = it.setNsStatus(true, level)
            LogUtil.i(TAG, "setAudioSuppressNoiseLevel level:$level result:$res")
        }
    }

    /**
     * Removes the microphone callback and the sensor listener that the init block added.
     */
    override fun release() {
        super.release()
        deviceManager?.removeMicrophoneCallBack(microphoneCallBack)
        orientationSensor.unregisterListener()
    }
}
