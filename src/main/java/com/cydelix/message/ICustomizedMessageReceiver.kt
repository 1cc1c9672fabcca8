package com.cydelix.message

/**
 * The custom commands meeting members send each other ("name,json"): one method per command
 * name, handed the command's JSON text. CustomizedMessageManager calls them by name.
 */
interface ICustomizedMessageReceiver {
    fun onMuteChange(data: String) {}
    fun openVideoForShare(data: String) {}
    fun closeVideoForShare(data: String) {}
    fun closeAllVideosForShare(data: String) {}
    fun openVideoForMonitor(data: String) {}
    fun replaceYourShare(data: String) {}
    fun laterOpenVideo(data: String) {}
    fun onBeforeKickUser(data: String) {}
    fun onExtendMeeting(data: String) {}
    fun onUserJoinNewConf(data: String) {}
    fun synchronize(msg: String) {}
    fun stopUserSpeak(msg: String) {}
    fun inviteSpeaking(data: String) {}
    fun moveUserToTeam(data: String) {}
    fun cameraError(data: String) {}
    fun liveReplaced(data: String) {}
}
