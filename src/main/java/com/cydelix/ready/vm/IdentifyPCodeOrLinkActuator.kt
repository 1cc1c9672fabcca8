/*
 * Builds a conference lookup from a pcode or link plus the caller's identity, sends it through the
 * meeting API service, and routes the reply by its target field. Some replies go on to the
 * extra-info step through goRequestExtraInfo. Others end the attempt by posting an ErrorHandle or
 * an extra-info result and then cancelling the join. Observers of the view model's LiveData fields
 * learn every outcome, since nothing is returned.
 */
package com.cydelix.ready.vm

import android.text.TextUtils
import com.cydelix.common.Constants
import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.sdk.MeetingCallBackData
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.linkjoin.bean.ConfDataReqUserInfo
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlRequest
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlResp
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R

class IdentifyPCodeOrLinkActuator(
    private val model: ReadyMeetingViewModel,
    private val meetingReq: MeetingReq,
    private val pCodeOrLink: String
) : (RequestActuator<ConfDataSUrlResp>) -> Unit {
    override fun invoke(actuator: RequestActuator<ConfDataSUrlResp>) {

        // A user id that is empty or not purely numeric is sent as 0
        val req = ConfDataSUrlRequest(
            pCodeOrLink,
            ConfDataReqUserInfo(
                if (meetingReq.userId.isNullOrEmpty() || !TextUtils.isDigitsOnly(meetingReq.userId!!)) 0L else meetingReq.userId!!.toLong(),
                meetingReq.name, meetingReq.countryCode, meetingReq.mobile, meetingReq.email
            )
        )
        actuator.request {
            ServiceManager
                .meetingApiService()
                .getConfDataBySUrl(req)
        }
        actuator.onSuccessRsp {
            // Only a reply with kCode 0 and a non-null kData is read further. Any other reply sets
            // both extra-info checks to false and passes kCode, kMessage and the pcode to
            // onJoinMeetingCallBack.
            if (it.kCode == 0 && it.kData != null) {
                // Target 0 goes on only when tipCode is 0. Target 1 always stops with an error
                // that carries tipCode and targetLink, or an empty string if targetLink is null.
                // Any other target goes on without checking tipCode.
                when (it.kData!!.target) {
                    0 -> {//直接加入
                        if (it.kData!!.tipCode == 0) {
                            model.goRequestExtraInfo(meetingReq, it.kData!!)
                        } else {
                            model.getConfDataResult.postValue(
                                ErrorHandle(
                                    Constants.ErrorCodeConstants.ERROR_JOINED_FAILED_WHITELIST_CHECK,
                                    it.kData!!.tipCode,
                                    it.kData!!.targetLink?:""
                                )
                            )
                            model.setCancelJoinErrorCallback()
                        }
                    }
                    1 -> {
                        model.getConfDataResult.postValue(
                            ErrorHandle(
                                Constants.ErrorCodeConstants.ERROR_JOINED_FAILED_WHITELIST_CHECK,
                                it.kData!!.tipCode,
                                it.kData!!.targetLink?:""
                            )
                        )
                        model.setCancelJoinErrorCallback()
                    }
                    else -> {
                        model.goRequestExtraInfo(meetingReq, it.kData!!)
                    }
                }
            } else {
                model.extraInfoResult.postValue(
                    ExtraInfoResult(
                        ifCheckBlockList = false,
                        targetUserIdCheck = false
                    )
                )
                model.onJoinMeetingCallBack(
                    it.kCode,
                    it.kMessage,
                    MeetingCallBackData(meetingReq.pcode)
                )
            }
        }
        // A failure message, or an empty string if it is null, is wrapped in an ErrorHandle with
        // tip code 2, and then the join is cancelled.
        actuator.onFailure {
            model.getConfDataResult.postValue(
                ErrorHandle(
                    Constants.ErrorCodeConstants.ERROR_JOINED_FAILED_WHITELIST_CHECK,
                    Constants.ConfDataTipCode.CHECK_URL_NEED_CONTACT_HOST,
                    it?:""
                )
            )
            model.setCancelJoinErrorCallback()
        }
        // An exception also sets both checks to false and shows a network-error toast before
        // cancelling.
        actuator.onException { e ->
            model.extraInfoResult.postValue(
                ExtraInfoResult(
                    ifCheckBlockList = false,
                    targetUserIdCheck = false
                )
            )
            model.showToast(ReadyMeetingViewModel.getString(R.string.gnet_join_network_error))
            model.setCancelJoinErrorCallback()
        }
    }
}
