/*
 * This device's screen capture for the own desktop share: DesktopManager.startShare hands it the
 * MediaProjection the user granted, and stopShare ends it once the share stops (no engine call:
 * the engine's share is stopped by DesktopManager.stopShare). 0: stopped.
 */
package com.cydelix.sdk.utils

import android.media.projection.MediaProjection

object DesktopShareUtil {
    @JvmStatic
    var projection: MediaProjection? = null

    @JvmStatic
    fun stopShare(): Int {
        projection?.stop()
        projection = null
        return 0
    }
}
