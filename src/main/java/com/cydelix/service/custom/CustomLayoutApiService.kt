package com.cydelix.service.custom

import com.cydelix.data.BaseResponse
import com.cydelix.data.LayoutDetailReq
import com.cydelix.data.LayoutInfo
import retrofit2.http.Body
import retrofit2.http.POST

/** The meeting service's custom-layout endpoint: the details of the layouts with the given ids. */
interface CustomLayoutApiService {
    @POST("confservice/layout/getCustomLayoutDetail")
    suspend fun getCustomLayoutDetail(@Body req: LayoutDetailReq): BaseResponse<List<LayoutInfo>>
}
