/*
 * Reacts to audio-processing reports: module 0 with info 1 shows a noise warning on the top
 * activity at once and a follow-up three minutes later, while other module 0 info cancels the
 * follow-up; the warning's stop action ends the user's VoIP audio.
 */
package com.cydelix.meeting.vm

import androidx.lifecycle.viewModelScope
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup
import com.cydelix.meeting.dialog.NoiseDialog
import com.cydelix.service.DeviceService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MeetingControlViewModelDeviceCallBack(private val viewModel: MeetingControlViewModel) : DeviceService.DeviceServiceCallBack {
    /**
     * 180,000 ms: three minutes before the follow-up warning.
     */
    private val timerDuration = 1000L * 60L * 3L

    private var noiseDialog: NoiseDialog? = null

    // 噪声的定时器
    private var timerJob: Job? = null

    override fun onAudioApmStatusReport(module: Int, info: Int) {
        if (module == 0) {
            if (info == 1) {
                // Cancelling first keeps one follow-up pending, so repeated reports restart the
                // wait.
                timerJob?.cancel()
                timerJob = viewModel.viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        delay(timerDuration)
                    }
                    // withContext returns here on the scope's dispatcher, so the dialog is built
                    // off IO.
                    showNoiseDialog(isFirst = false)
                }
                showNoiseDialog(isFirst = true)
            } else {
                timerJob?.cancel()
                timerJob = null
            }
        }
    }

    /**
     * Drops the pending follow-up only; an open dialog stays.
     */
    fun resetNoiseNoticeCount() {
        timerJob?.cancel()
        timerJob = null
    }


    private fun showNoiseDialog(isFirst: Boolean) {
        noiseDialog?.dismiss()
        // With no top activity nothing is shown and the previous dialog reference remains.
        ActivityManager.topActivity?.also {
            val dialog = NoiseDialog(it, isFirst, object : NoiseDialog.OnClickListener {
                override fun onStopAudio() {
                    if (viewModel.userService.self.isAudioVoip()) {
                        viewModel.audioService.stopVoip()
                    }
                }
            })
            noiseDialog = dialog
            GNetPopup.Builder(it)
                    .dismissOnTouchOutside(true)
                    .isDestroyOnDismiss(true)
                    .hasStatusBar(true)
                    .hasShadowBg(true)
                    .isClickThrough(false)
                    .asCustom(dialog).show()
        }
    }

}
