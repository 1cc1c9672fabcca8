package com.sellelor.interaction.service

import com.sellelor.interaction.data.BaseResponse
import com.sellelor.interaction.data.SignUserReq
import com.sellelor.interaction.model.SignInfo
import com.sellelor.interaction.model.SignStatus
import retrofit2.http.Body
import retrofit2.http.POST

/** The interaction server's sign-ins. */
interface SignService {
    @POST("interaction/v1/sign/user")
    suspend fun signUser(@Body req: SignUserReq): BaseResponse<SignInfo>

    @POST("interaction/v1/sign/status")
    suspend fun isSigned(@Body req: SignUserReq): BaseResponse<SignStatus>
}
