/*
 * Holds the parameters of a meeting-info request in mutable fields. They are filled either one by
 * one after the empty constructor or all at once through the full constructor.
 */
package com.cydelix.data

class MeetingInfoReq {
    var name: String? = ""

    //appId
    var appId = "6".toInt()
    var conferenceId: String? = null
    var tempConferenceId: String? = null
    var tempUserId: String? = null

    //入会角色
    var memberState = 0
    var pcode: String? = null
    var userId = 0
    var language: String? = null
    //0-1920*1080 1-720p
    var version = 0

    //1:为开启；0默认：非公有云时为关闭  公有云时为开启
    var createliveUser = 0

    constructor()
    /**
     * Copies each argument into the field of the same role; only createLiveUser is converted
     * rather than copied.
     */
    constructor(
        appId: Int,
        conferenceId: String?,
        tempConferenceId: String?,
        userId: Int,
        tempUserId: String?,
        name: String?,
        memberState: Int,
        pcode: String?,
        language: String?,
        version: Int,
        createLiveUser: Boolean = false
    ) {
        this.appId = appId
        this.conferenceId = conferenceId
        this.tempConferenceId = tempConferenceId
        this.tempUserId = tempUserId
        this.memberState = memberState
        this.pcode = pcode
        this.userId = userId
        this.name = name
        this.language = language
        this.version = version
        // The Boolean is stored as an integer: true becomes 1, and false, the default, becomes 0.
        this.createliveUser = if (createLiveUser) 1 else 0

    }
}
