/*
 * Handles a third-party join response. Code 0 starts joining with the returned join URL, and any
 * other code posts the code, data and message as a join error.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.data.JoinData

internal class GetJoinStrFromThirdHandler(
        private val viewModel: ReadyMeetingViewModel
) : (KResponse<JoinData>) -> Unit{
    override fun invoke(it: KResponse<JoinData>) {
        if (it.kCode == 0) {
            // A missing body or joinurl becomes an empty string.
            viewModel.handleJoinConference(it.kData?.joinurl ?: "")
        } else {
            viewModel.joinErrorHandle.postValue(ErrorHandle(it.kCode, it.kData, it.kMessage.toString()))
        }
    }

}
