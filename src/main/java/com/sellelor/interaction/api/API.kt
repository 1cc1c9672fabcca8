package com.sellelor.interaction.api

/** The interaction server's addresses; the host sets them (InteractionProxy.init) before a meeting. */
object API {
    @JvmStatic
    var BASE_URL = "https://meetservice.meeting.example/"

    @JvmStatic
    var UMS_AUTH_URL = "https://ums.meeting.example/"
}
