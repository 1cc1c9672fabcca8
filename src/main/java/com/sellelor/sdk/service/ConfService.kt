/*
 * Runs the SDK's conference operations. Each method passes ServiceManager.request two lambdas: one
 * makes the call on the conference API service, and one handles the response. A success result
 * goes to the success callback, and any other result reports the response's code and message.
 * create sends to the server URL held in the given account. Every other method uses the shared
 * uniformUrl.
 */
package com.sellelor.sdk.service

import com.sellelor.sdk.GnetApi
import com.sellelor.sdk.bean.CancelConferenceParam
import com.sellelor.sdk.bean.ConferenceData
import com.sellelor.sdk.bean.ConferenceDetailData
import com.sellelor.sdk.bean.ConferenceDetailParam
import com.sellelor.sdk.bean.ConferenceListParam
import com.sellelor.sdk.bean.ConferenceParam
import com.sellelor.sdk.callback.GnetCallback
import com.sellelor.sdk.conf.data.ConfInfoResponse
import com.sellelor.sdk.conf.data.ConfReqInfo
import com.sellelor.sdk.login.data.Account
import com.sellelor.sdk.service.base.IConfService

class ConfService : IConfService {
    companion object {
        /**
         * Read once, when the companion object is initialized, so later changes to
         * GnetApi.uniformUrl are not seen by this class.
         */
        val uniformUrl = GnetApi.getUniformUrl()
    }

    override fun create(
        conf: ConfReqInfo,
        account: Account,
        success: ((ConfInfoResponse) -> Unit)?,
        fail: ((String) -> Unit)?
    ) {
        // If any link in this chain is null, no request is made and neither success nor fail is
        // ever called.
        account.serverUrls?.service?.uniformserver?.url?.let { uniformServerUrl ->
            ServiceManager.request({
                ServiceManager.confApiService(uniformServerUrl).requestCreateConf(conf)
            }, {
                if (it.isSuccess()) {
                    // A successful response with null kData calls neither callback, so the caller
                    // gets no signal.
                    it.kData?.let { data -> success?.invoke(data) }
                } else fail?.invoke(it.kMessage ?: "")
            })
        }
    }

    override fun createConference(
        conferenceParam: ConferenceParam,
        callback: GnetCallback<ConferenceData>
    ) {
        ServiceManager.request({
            ServiceManager.confApiService(uniformUrl).createConference(conferenceParam)
        }, {
            if (it.isSuccess()) {
                // As in create, success with null kData reaches neither onSuccess nor onFailure.
                it.kData?.let { data -> callback.onSuccess(data) }
            } else callback.onFailure(it.code, it.kMessage)
        })
    }

    override fun updateConference(
        conferenceParam: ConferenceParam,
        callback: GnetCallback<ConferenceData>
    ) {
        ServiceManager.request({
            ServiceManager.confApiService(uniformUrl).updateConference(conferenceParam)
        }, {
            if (it.isSuccess()) {
                it.kData?.let { data -> callback.onSuccess(data) }
            } else callback.onFailure(it.code, it.kMessage)
        })
    }

    override fun cancelConference(
        cancelConferenceParam: CancelConferenceParam,
        callback: GnetCallback<Any>
    ) {
        ServiceManager.request({
            ServiceManager.confApiService(uniformUrl).cancelConference(cancelConferenceParam)
        }, {
            if (it.isSuccess()) {
                // Forwards data rather than kData, matching the untyped Any callback.
                callback.onSuccess(it.data)
            } else callback.onFailure(it.code, it.kMessage)
        })
    }

    override fun getConferenceList(
        conferenceListParam: ConferenceListParam,
        callback: GnetCallback<List<ConferenceDetailData>>
    ) {
        ServiceManager.request({
            ServiceManager.confApiService(uniformUrl).getConferenceList(conferenceListParam)
        }, {
            if (it.isSuccess()) {
                // Unlike the other methods, kData is passed on without a null check.
                callback.onSuccess(it.kData)
            } else callback.onFailure(it.code, it.kMessage)
        })
    }

    override fun getConferenceDetail(
        conferenceDetailParam: ConferenceDetailParam,
        callback: GnetCallback<ConferenceDetailData>
    ) {
        ServiceManager.request({
            ServiceManager.confApiService(uniformUrl).getConferenceDetail(conferenceDetailParam)
        }, {
            // The detail comes back as a list, and only its first element is delivered. A
            // successful response with an empty or null list goes to onFailure with whatever code
            // and message it carried.
            if (it.isSuccess() && it.kData != null && it.kData!!.isNotEmpty()) {
                callback.onSuccess(it.kData!![0])
            } else callback.onFailure(it.code, it.kMessage)
        })
    }
}
