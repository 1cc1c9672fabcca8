/*
 * Routes runtime-permission checks for camera, microphone and phone calls through the Activity
 * helper runOnPermissions. It also picks one floating-window permission adapter for the whole
 * process. That adapter is chosen once, when the object is first used, by probing ROM-specific
 * adapters in order and keeping the common one if none matches. Single-permission checks pass a
 * callback with two flags. The suspend variants turn that callback into a Boolean result and, on
 * denial with the second flag set, offer a dialog that leads to settings.
 */
package com.cydelix.common.permission

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.helper.OnPermissionCallback
import com.sellelor.common.utils.helper.hasPermissions
import com.sellelor.common.utils.helper.runOnPermissions
import com.cydelix.tangmeeting.meeting.permission.rom.CommonFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.HuaweiFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.MeizuFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.MiuiFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.OppoFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.QihuFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.VivoFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.IFloatPermissionAdapter
import com.cydelix.tangmeeting.R
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object PermissionManager {

    /**
     * 默认使用系通用选项
     */
    private var currentPermissionAdapter: IFloatPermissionAdapter = CommonFloatPermissionAdapter()

    /**
     * Runs once, on first access to the object, so later calls never probe the adapters again.
     */
    init {
        // 系统差异
        val adapterList = mutableListOf<IFloatPermissionAdapter>().apply {
            add(HuaweiFloatPermissionAdapter())
            add(MeizuFloatPermissionAdapter())
            add(MiuiFloatPermissionAdapter())
            add(QihuFloatPermissionAdapter())
            add(VivoFloatPermissionAdapter())
            add(OppoFloatPermissionAdapter())
        }
        // List order is priority: the first adapter whose isValid returns true wins and the loop
        // stops. If two report valid, the earlier one is kept; if none does, the common adapter
        // stays.
        for (adapter in adapterList) {
            if (adapter.isVaild()) {
                currentPermissionAdapter = adapter
                break
            }
        }
    }

    /**
     * Wraps the one permission in an array and hands the two-flag callback to
     * PermissionCheckCallback, together with the activity and that same array.
     */
    private fun checkPermission(
        activity: Activity,
        permission: String,
        permissionCallback: (Boolean, Boolean) -> Unit
    ) {
        val permissions = arrayOf(permission)
        runOnPermissions(activity, permissions, PermissionCheckCallback(permissionCallback, activity, permissions))
    }

    /**
     * Passes the list through unchanged as an array, so the caller's OnPermissionCallback gets the
     * raw result and no settings dialog is added here.
     */
    fun checkPermissions(activity: Activity, permissions: List<String>, callback: OnPermissionCallback) {
        val array = permissions.toTypedArray()
        runOnPermissions(activity, array, callback)
    }

    /**
     * 检查相机权限
     */
    fun checkCameraPermission(
        activity: Activity,
        permissionCallback: (Boolean) -> Unit
    ) {
        checkPermission(activity, Manifest.permission.CAMERA, CameraPermissionCallback(permissionCallback, activity))
    }

    /**
     * Suspends until the check answers, and the first flag becomes the returned Boolean.
     */
    suspend fun checkCameraPermission(
        activity: Activity
    ) = suspendCoroutine<Boolean> { continuation ->
        checkPermission(activity, Manifest.permission.CAMERA) { b1, b2 ->
            if (b1) {
                continuation.resume(true)
            } else {
                // Resumes before the dialog is shown, so the caller goes on with false while the
                // settings dialog is still being built. The continuation must be resumed only once
                // per check.
                continuation.resume(false)
                if (b2) {
                    showPermissionSettingDialog(activity, activity.getString(R.string.gnet_meeting_camera_error))
                }
            }
        }
    }

    /**
     * 检查拨打电话权限
     */
    fun checkCallPhonePermission(
        activity: Activity,
        permissionCallback: (Boolean) -> Unit
    ) {
        checkPermission(activity, Manifest.permission.CALL_PHONE, CallPhonePermissionCallback(permissionCallback, activity))
    }

    /**
     * 检查是否具有麦克风权限
     *
     * @return true：具有，false：没有
     */
    fun hasAudioPermission(activity: Activity): Boolean {
        return hasPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO))
    }

    /**
     * 检查是否具有相机权限
     *
     * @return true：具有，false：没有
     */
    fun hasCameraPermission(activity: Activity): Boolean {
        return hasPermissions(activity, arrayOf(Manifest.permission.CAMERA))
    }

    /**
     * 检查是否具有访问麦克风权限，若不足，申请之
     */
    fun checkAudioPermission(
        activity: Activity,
        permissionCallback: (Boolean) -> Unit
    ) {
        checkPermission(activity, Manifest.permission.RECORD_AUDIO, AudioPermissionCallback(permissionCallback, activity))
    }

    /**
     * Same flow as the suspend camera check, using the microphone message for the settings dialog.
     */
    suspend fun checkAudioPermission(
        activity: Activity
    ) = suspendCoroutine<Boolean> { continuation ->
        checkPermission(activity, Manifest.permission.RECORD_AUDIO) { b1, b2 ->
            if (b1) {
                continuation.resume(true)
            } else {
                continuation.resume(false)
                if (b2) {
                    showPermissionSettingDialog(activity, activity.getString(R.string.gnet_meeting_audio_micro_error_info))
                }
            }
        }
    }

    /**
     * The positive button is handled by PermissionSettingClickListener with the activity. The
     * negative button has no listener, so it only closes the dialog.
     */
    fun showPermissionSettingDialog(activity: Activity, message: String?) {
        AlertDialog.Builder(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            .setMessage(message)
            .setPositiveButton(R.string.gnet_meeting_setting, PermissionSettingClickListener(activity))
            .setNegativeButton(R.string.gnet_meeting_cancel, null)
            .show()
    }


    /**
     * A null context is handed to the adapter as it is, and how it is treated depends on that
     * adapter's check.
     */
    fun checkFloatPermission(context: Context?): Boolean {
        return currentPermissionAdapter.check(context)
    }

    fun applyFloatPermission(context: Context) = currentPermissionAdapter.apply(context)

    fun requestFloatPermission(context: Context) {
        // Nothing is shown when the adapter already reports the permission as granted, so calling
        // this again after a grant does nothing.
        if (!checkFloatPermission(context)) {
            // asConfirm may return null, and in that case the safe call skips show and no popup
            // appears.
            GNetPopup.Builder(context)
                .hasStatusBar(false)
                .hasShadowBg(true)
                .asConfirm(
                    "",
                    context.getString(R.string.gnet_system_alert_permission),
                    context.getString(R.string.gnet_system_alert_permission_close),
                    context.getString(R.string.gnet_system_alert_permission_open),
                    FloatPermissionConfirmListener(context),
                    null,
                    false
                )
                ?.show()
        }
    }
}
