/*
 * Mutable request pairing a link with its user details; both properties are reassignable.
 */
package com.cydelix.sdk.linkjoin.bean

data class ConfDataSUrlRequest(
    var link: String,
    var user: ConfDataReqUserInfo
)
