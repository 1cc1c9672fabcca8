package com.cydelix.common.permission

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.helper.OnPermissionCallback
import com.cydelix.tangmeeting.R

/** Answers a permission request with (granted, denied for good) to the checker's callback. */
internal class PermissionCheckCallback(
    private val callback: (Boolean, Boolean) -> Unit,
    private val activity: Activity,
    private val permissions: Array<String>
) : OnPermissionCallback {
    override fun onAllGranted() = callback(true, false)

    /** Denied for good when the system would no longer show its rationale. */
    override fun onAllDenied() = callback(false, permissions.none { activity.shouldShowRequestPermissionRationale(it) })

    override fun onShowRationale() = callback(false, false)
}

/** A single-permission result; a permanent denial opens the settings hint with [message]. */
internal open class SettingHintCallback(
    private val callback: (Boolean) -> Unit,
    private val activity: Activity,
    private val message: Int
) : (Boolean, Boolean) -> Unit {
    override fun invoke(granted: Boolean, deniedForGood: Boolean) {
        callback(granted)
        if (!granted && deniedForGood) PermissionManager.showPermissionSettingDialog(activity, activity.getString(message))
    }
}

internal class CameraPermissionCallback(callback: (Boolean) -> Unit, activity: Activity) :
    SettingHintCallback(callback, activity, R.string.gnet_meeting_camera_error)

internal class AudioPermissionCallback(callback: (Boolean) -> Unit, activity: Activity) :
    SettingHintCallback(callback, activity, R.string.gnet_meeting_audio_micro_error_info)

internal class CallPhonePermissionCallback(callback: (Boolean) -> Unit, activity: Activity) :
    SettingHintCallback(callback, activity, R.string.gnet_meeting_call_phone_error)

/** Opens the app's system settings page. */
internal class PermissionSettingClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}

/** Sends the user to the ROM's overlay permission page. */
internal class FloatPermissionConfirmListener(private val context: Context) : OnConfirmListener {
    override fun onConfirm() = PermissionManager.applyFloatPermission(context)
}
