/*
 * Pairs a mutable ukey string with a mutable language string.
 */
package com.cydelix.sdk.linkjoin.bean

data class ConfDataRequest(
    var ukey: String,
    var language: String
)
