/*
 * A join-string request that threw: the SDK caller hears the join was cancelled, the user sees the
 * network error, and the ready screen closes.
 */
package com.cydelix.ready.vm

import com.cydelix.tangmeeting.R

internal class GetJoinStrException(private val block: GetJoinStrBlock) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        block.viewModel.setCancelJoinErrorCallback()
        block.viewModel.showToast(ReadyMeetingViewModel.getString(R.string.gnet_join_network_error))
        block.viewModel.joinErrorHandle.postValue(null)
    }
}
