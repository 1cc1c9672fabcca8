@file:JvmName("PermissionHelper")
package com.sellelor.common.utils.helper

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

private const val REQUEST_PERMISSIONS = 0x5e1

fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

/**
 * Runs callback.onAllGranted at once when every permission is held. Otherwise, when the system asks
 * for an explanation first and checkRationale is set, calls onShowRationale; else requests them.
 */
@JvmOverloads
fun runOnPermissions(activity: Activity, permissions: Array<String>, callback: OnPermissionCallback, checkRationale: Boolean = true) {
    if (hasPermissions(activity, permissions)) {
        callback.onAllGranted()
        return
    }
    if (checkRationale && permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
        callback.onShowRationale()
        return
    }
    ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS)
}
