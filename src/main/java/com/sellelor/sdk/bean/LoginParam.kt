/*
 * Mutable pair of a user ID and its token.
 */
package com.sellelor.sdk.bean

data class LoginParam(
     var user_id: Int,
     var user_token: String
)
