package com.cydelix.service

/** Keys of the meeting config items the sync share state is kept in (MeetingService.getConfigDataItem). */
object ConfigInfo {
    /** "1" while the synced share is the camera of the sharing user's own device. */
    const val SYNC_SYSTEM_CAMERA = 138L

    /** The id of the main synced share; empty when nothing is synced. */
    const val SYNC_SYSTEM_MAIN = 139L
}
