/*
 * Sets up the extra-info request actuator. requestExtraInfoRequest fetches the data, and a
 * successful response goes to handleExtraInfo together with the login flag, pcode and optional
 * whitelist-skip flag given at construction.
 */
package com.cydelix.ready.vm

import com.cydelix.common.Constants
import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.data.ExtraInfoReq
import com.cydelix.data.ExtraInfoResp
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R

class RequestExtraInfoActuator(
    private val model: ReadyMeetingViewModel,
    private val req: ExtraInfoReq,
    private val isLogin: Boolean,
    private val pcode: String,
    private val skipWhiteListCheck: Boolean?
) : (RequestActuator<ExtraInfoResp>) -> Unit {
    override fun invoke(actuator: RequestActuator<ExtraInfoResp>) {
        actuator.request { requestExtraInfoRequest() }
        actuator.onSuccessRsp {
            model.handleExtraInfo(isLogin, it, pcode, skipWhiteListCheck)
        }
        // On an exception, the blocklist and target-user checks are both reported as false, the
        // message is logged, and the join callback gets failure code 40015 with the network-error
        // text.
        actuator.onException { e ->
            model.extraInfoResult.postValue(ExtraInfoResult(ifCheckBlockList = false, targetUserIdCheck = false))
            LogUtil.e("ReadyMeetingViewModel", "${e?.message}")
            model.onJoinMeetingCallBack(
                false,
                Constants.ErrorCodeConstants.ERROR_JOINED_NETWORK_ERROR,
                ReadyMeetingViewModel.getString(R.string.gnet_join_network_error)
            )
        }
    }


    private suspend fun requestExtraInfoRequest() = ServiceManager.apiService().getExtraInfo(req)
}
