/*
 * Holds a join request with fixed values, a user and an optional conference config.
 */
package com.cydelix.data

data class JoinRequest(val uuid: String, val user_id: Long, val isHost: Boolean) {
    val user_timeout = 300
    val appId = 6
    /**
     * A host gets role 1, anyone else 0; copy() rebuilds this from isHost.
     */
    var user = User(if (isHost) 1 else 0)
    var config: Config? = null

    data class User(val role: Int) {
        val client_type = 1
        var name: String = ""
        var id: String = ""
        val ip = ""
    }

    data class Config(val conference_name: String) {
        val joinparam = Joinparam(1)

        data class Joinparam(val loginStatus: Int = 1)
    }


}
