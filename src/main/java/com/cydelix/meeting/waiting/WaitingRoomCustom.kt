/*
 * How the host dressed the waiting room: logo, title, info line and description.
 */
package com.cydelix.meeting.waiting

class WaitingRoomCustom {
    var logo: String = ""
    var title: String = ""
    var info: String = ""
    var desc: String = ""
}
