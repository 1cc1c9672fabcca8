package com.sellelor.sdk.service.base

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

interface IConfService {
    fun create(conf: ConfReqInfo, account: Account, success: ((ConfInfoResponse) -> Unit)?, fail: ((String) -> Unit)?)

    fun createConference(conferenceParam: ConferenceParam, callback: GnetCallback<ConferenceData>)

    fun updateConference(conferenceParam: ConferenceParam, callback: GnetCallback<ConferenceData>)

    fun cancelConference(cancelConferenceParam: CancelConferenceParam, callback: GnetCallback<Any>)

    fun getConferenceList(conferenceListParam: ConferenceListParam, callback: GnetCallback<List<ConferenceDetailData>>)

    fun getConferenceDetail(conferenceDetailParam: ConferenceDetailParam, callback: GnetCallback<ConferenceDetailData>)
}
