/*
 * Mutable user description; every field is required and non-null, including ip and client_type.
 */
package com.cydelix.data

data class JoinConferenceThirdUser(
    var id: String,
    var role: Int,
    var name: String,
    var ip: String,
    var client_type: Int
)
