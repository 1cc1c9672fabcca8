/*
 * Mutable pairing of a conference name with its JoinConferenceThirdParam settings.
 */
package com.cydelix.data

data class JoinConferenceThirdConfig(
    var conference_name: String,
    var joinparam: JoinConferenceThirdParam
)
