/*
 * Receives hand-raise results and returns at once when the download URL is null or empty.
 */
package com.cydelix.meeting.ui

import androidx.lifecycle.Observer
import com.cydelix.meeting.handup.HandAskResult

/**
 * 举手申请下载地址观察者
 */
internal object DownloadUrlObserver : Observer<HandAskResult> {

    override fun onChanged(result: HandAskResult) {
        result.downloadUrl.apply {
            if (isNullOrEmpty()) {
                return
            }
        }
    }
}
