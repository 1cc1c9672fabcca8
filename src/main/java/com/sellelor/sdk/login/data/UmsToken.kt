package com.sellelor.sdk.login.data

/**
 * umsUserId: Ums分配的用户ID
 * token：用于调用服务端接口的access_token
 */
data class UmsToken(var umsUserId: Int,//Ums分配的用户ID
                    var token: String,//用于调用服务端接口的access_token
)
