/*
 * Handles a failed stop-meeting call by showing the network-error toast through the callback's
 * view model, ignoring the throwable itself.
 */
package com.cydelix.ready.vm

import com.cydelix.tangmeeting.R

internal class StopMeetingFailure(
    private val stopMeeting: StopMeetingCallback
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        stopMeeting.viewModel.showToast(ReadyMeetingViewModel.getString(R.string.gnet_join_network_error))
    }
}
