package com.sellelor.log

/** The signed-in user's details that feedback is sent with. */
class UserConfig {
    var userId: Int? = null
    var name: String? = null
    var mobile: String? = null
    var email: String? = null
}
