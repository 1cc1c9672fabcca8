/*
 * Declares Retrofit POST endpoints on the host given by the BaseUrl annotation. Each call is a
 * suspend function, so it must be called from a coroutine. Each call returns its payload wrapped
 * in BaseResponse.
 */
package com.cydelix.service.base

import com.sellelor.common.mvvm.annotation.BaseUrl
import com.cydelix.data.BaseResponse
import com.cydelix.data.FraudReq
import com.cydelix.data.FraudResp
import com.cydelix.http.biz.resp.PcodeResp
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlRequest
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlResp

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 需要使用meet service域名的接口
 */
@BaseUrl("https://meetservice.example/")
interface MeetingApiService {

    /**
     * Shared path constants that the POST annotations below reference. They have no leading slash,
     * so Retrofit resolves them relative to the base URL.
     */
    companion object {
        const val GET_CONF_PCODE = "confservice/conference/getConfPcode"
        const val GET_FRAUD_INFO = "confservice/account/getUserAntiFraudInfo"
    }

    /**
     * @Description    根据shorturl获取conflist
     */
    @POST(value = "/confservice/conference/getConfDataBySUrl")
    suspend fun getConfDataBySUrl(@Body confDataSUrlRequest: ConfDataSUrlRequest): BaseResponse<ConfDataSUrlResp>

    //获取预约会议信息
    @POST(value = GET_CONF_PCODE)
    suspend fun getConfPcode(@Body requestBody: RequestBody): BaseResponse<PcodeResp>

    //获取防诈骗信息
    @POST(value = GET_FRAUD_INFO)
    suspend fun getFraudInfo(@Body req: FraudReq): BaseResponse<FraudResp>
}
