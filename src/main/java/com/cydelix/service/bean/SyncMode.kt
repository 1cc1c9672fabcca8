package com.cydelix.service.bean

/**
 * The meeting's view mode as the host syncs it (config item 96): -1 unset, 0 free (default
 * gallery), 1 speaker, 3 overall, 4 data, 5 sync, 6 live, 7 custom layout.
 */
data class SyncMode(@get:JvmName("modeTypeValue") val modeType: Int = -1) {
    fun getModeType() = modeType
    fun isFreeMode() = modeType == 0
    fun isSpeakerMode() = modeType == 1
    fun isOverallMode() = modeType == 3
    fun isDataMode() = modeType == 4
    fun isSyncMode() = modeType == 5
    fun isLiveMode() = modeType == 6
    fun isCustomMode() = modeType == 7
}
