package com.sellelor.sdk.service.api

import com.sellelor.sdk.bean.CancelConferenceParam
import com.sellelor.sdk.bean.ConferenceData
import com.sellelor.sdk.bean.ConferenceDetailData
import com.sellelor.sdk.bean.ConferenceDetailParam
import com.sellelor.sdk.bean.ConferenceListParam
import com.sellelor.sdk.bean.ConferenceParam
import com.sellelor.sdk.conf.data.ConfInfoResponse
import com.sellelor.sdk.conf.data.ConfReqInfo
import com.sellelor.sdk.login.data.BaseSdkResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** The uniform (conference) server: create, change, cancel, list and read conferences. */
interface ConfApiService {
    @POST("conference/v1/quickCreate")
    suspend fun requestCreateConf(@Body conf: ConfReqInfo): BaseSdkResponse<ConfInfoResponse>

    @POST("conference/v1/create")
    suspend fun createConference(@Body param: ConferenceParam): BaseSdkResponse<ConferenceData>

    @POST("conference/v1/update")
    suspend fun updateConference(@Body param: ConferenceParam): BaseSdkResponse<ConferenceData>

    @POST("conference/v1/cancel")
    suspend fun cancelConference(@Body param: CancelConferenceParam): BaseSdkResponse<Any>

    @POST("conference/v1/list")
    suspend fun getConferenceList(@Body param: ConferenceListParam): BaseSdkResponse<List<ConferenceDetailData>>

    @POST("conference/v1/detail")
    suspend fun getConferenceDetail(@Body param: ConferenceDetailParam): BaseSdkResponse<List<ConferenceDetailData>>
}
