package com.cydelix.sdk.linkjoin

import com.cydelix.sdk.linkjoin.bean.ConfDataRequest
import com.cydelix.sdk.linkjoin.bean.ConfDataResp
import com.cydelix.sdk.linkjoin.bean.ResponseData
import com.cydelix.sdk.linkjoin.bean.ResponseResult
import com.cydelix.sdk.linkjoin.bean.ServerUrls

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 链接入会
 */
interface LinkCodeService {


    /**
     * 获取默认环境信息
     * @param productType
     */
    @GET("/cas/casapi/auth/defaultenv")
    fun getCasEnv(@Query("product_type") productType: String): Call<ResponseData<List<ServerUrls>>>

    /**
     * 获取CopyConfData
     * @param request
     */
    @POST("/confservice/conference/getCopyConfData")
    fun getCopyConfData(@Body request: ConfDataRequest): Call<ResponseResult<ConfDataResp>>

}
