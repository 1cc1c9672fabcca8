/*
 * Drives Android screen sharing for a meeting: prepareProjection asks the user for capture
 * permission, onPrepareProjectionActivityResult turns the granted result into a DesktopShareParam,
 * and startProjection hands that to the desktop manager. The shared request code links the first
 * two steps, and desktopParam links the second and third. It also joins or quits meetings through
 * TangService and shows the floating stop-share views through a lazily created float manager.
 */
package com.cydelix.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import com.cydelix.TangSdkApp
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IJoinService
import com.cydelix.service.base.IProjectionService
import com.tang.meetingsdk.bean.DesktopShareParam

class ProjectionService : IProjectionService() {
    private var desktopParam: DesktopShareParam? = null
    private var mMediaProjectionManager: MediaProjectionManager? = null

    private var mediaProjection: MediaProjection? = null
    private val floatManagerLazy = lazy(FloatManagerProvider)
    private val desktopManagerLazy = lazy(DesktopManagerProvider)
    /**
     * Request code passed to startActivityForResult and checked again when the result comes back.
     */
    private val mProjectionRequestCode = 18

    companion object {
        private const val TAG = "ProjectionService"
    }

    override fun joinMeeting(
        joinKey: String?,
        joinServiceCallback: IJoinService.JoinServiceCallback
    ) {
        val meetingId = TangService.getInstance()
            .joinMeeting(joinKey, MeetingIdCallBack(joinServiceCallback))
        // A 0 meeting id is reported at once as a failure with zero codes and an empty message;
        // otherwise the outcome arrives through MeetingIdCallBack.
        if (meetingId == 0L) {
            joinServiceCallback.onJoinMeetingFailed(0, 0, "")
            return
        }
    }

    override fun stopMeeting() {
        TangService.getInstance().meetingManager.quit()
    }

    /**
     * 屏幕共享是从[Activity.onActivityResult]将MediaProjection带回
     */
    override fun prepareProjection(context: Context) {
        // The context must be an Activity, since the cast throws otherwise; below Lollipop nothing
        // is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mMediaProjectionManager == null) {
                mMediaProjectionManager =
                    (context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager)
            }
            (context as Activity).startActivityForResult(
                mMediaProjectionManager?.createScreenCaptureIntent(),
                mProjectionRequestCode
            )
        }
    }

    /**
     * 处理录屏授权结果, 成功时生成共享参数
     */
    override fun onPrepareProjectionActivityResult(
        mContext: Context,
        requestCode: Int,
        resultCode: Int,
        mData: Intent?
    ): Boolean {
        // Rejects denial, results from other requests and missing data, leaving any earlier
        // desktopParam in place.
        if (resultCode != Activity.RESULT_OK || requestCode != mProjectionRequestCode || mData == null) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaProjection = mMediaProjectionManager?.getMediaProjection(resultCode, mData)
            desktopParam = DesktopShareParam.Builder().context(mContext).type(1)
                .mediaProjection(mediaProjection).build()
            return true
        }
        return false
    }

    /**
     * 释放共享对象
     */
    override fun releaseProjection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaProjection?.stop()
            mediaProjection = null
            desktopParam = null
        }
    }

    override fun startProjection(): Boolean {
        // Returns false until a granted permission result has produced desktopParam.
        return if (null != desktopParam && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDesktopManager().startShare(1, desktopParam)
            true
        } else {
            false
        }
    }

    override fun stopProjection(): Boolean {
        return getDesktopManager().stopShare(0)
    }

    override fun startFloat(stopText: String, stopCallback: (() -> Unit)?) {
        // Uses the application context rather than the caller's, and wraps the optional stop
        // callback in FloatWindowCallback.
        getFloatManager().showShareStopView(
            TangSdkApp.appContext,
            FloatWindowCallback(stopCallback),
            stopText
        )
    }

    override fun showFloat() {
        getFloatManager().showFloatView()
    }

    override fun hideFloat() {
        getFloatManager().hideFloatView()
    }

    override fun stopFloat() {
        getFloatManager().hideShareStopFloatView()
    }

    private fun getDesktopManager() = desktopManagerLazy.value

    private fun getFloatManager() = floatManagerLazy.value
}
