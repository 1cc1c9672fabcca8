/*
 * Sets up audio after joining by VoIP: it applies the default audio route, then follows the
 * configured join-mute choice if one exists, and otherwise shows a toast explaining the resulting
 * mute state.
 */
package com.cydelix.meeting.vm

import androidx.lifecycle.viewModelScope
import com.sellelor.common.utils.ResUtils
import com.cydelix.TangSdkApp
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MeetingControlViewModelEnterMeetingWithVoip(private val viewModel: MeetingControlViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setDefaultAudioRoute(true)
        val isJoinMute = ConfigService.getAudioVideoSetting().joinMute()
        // null means no join-mute choice is configured; false leaves the user unmuted.
        if (isJoinMute != null) {
            if (isJoinMute) {
                viewModel.audioService.muteUser(viewModel.userService.selfId)
            }
        } else {
            // autoMuteSelf() is called only when not everyone is muted; a toast follows when all
            // are muted or it returns false.
            if (viewModel.isAllMuted() || !viewModel.autoMuteSelf()) {
                if (viewModel.isAllMuted()) {
                    viewModel.viewModelScope.launch {
                        // The host-mute check runs 200 ms later, picking a toast by whether the
                        // user may unmute themself.
                        delay(200)
                        if (viewModel.self.isAudioMuteByHost()) {
                            if (viewModel.canUnMuteBySelf()) {
                                viewModel.showToast(ResUtils.getString(TangSdkApp.getAppContext(), R.string.gnet_mute_and_can_unmute))
                            } else {
                                viewModel.showToast(ResUtils.getString(TangSdkApp.getAppContext(), R.string.gnet_master_control_handup_tip))
                            }
                        } else {
                            viewModel.showToast(ResUtils.getString(TangSdkApp.getAppContext(), R.string.gnet_voip_in_use))
                        }
                    }
                } else {
                    viewModel.showToast(ResUtils.getString(TangSdkApp.getAppContext(), R.string.gnet_voip_in_use))
                }
            }
        }
    }
}
