/*
 * What the message channel is opened with: the meeting's temporary conference id and whether the
 * meeting is a live one.
 */
package com.cydelix.messenger

class InitParam {
    var tempConfId: String = ""
    var live: Boolean = false
}
