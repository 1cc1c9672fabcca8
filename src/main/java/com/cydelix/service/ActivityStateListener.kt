/*
 * Turns the speakerphone back on when the app returns to the foreground, if the speaker route is
 * selected; going to the background does nothing.
 */
package com.cydelix.service

import com.sellelor.common.base.lifecycle.IAppStateListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.utils.AudioRouteManager

/**
 * Note: （应用前后台状态回调监听器）
 */
internal class ActivityStateListener : IAppStateListener {

    override fun onFront() {
        if (AudioRouteManager.isSpeakerSelected()) {
            LogUtil.i("MeetingService", "onFront speaker is on change to it")
            AudioRouteManager.setEnableSpeakerphone(true)
        }
    }

    override fun onBack() { }

}
