package com.sellelor.sdk.login.data

/**
 * 描述：微信第三方绑定
 */
data class WeChatInfo(
        var relation_id: String?,
        var third_id: String?,
        var third_name: String?
)
