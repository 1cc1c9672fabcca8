/*
 * Ends this device's screen capture once its desktop share stops. This engine build starts no
 * capture (DesktopManager.startShare is refused), so there is nothing left to stop: 0, stopped.
 */
package com.cydelix.sdk.utils

object DesktopShareUtil {
    @JvmStatic
    fun stopShare(): Int = 0
}
