/*
 * Takes the pages a pool mode produces; the stream service overrides what it forwards.
 */
package com.cydelix.meeting.pool

open class MediaListUpdateHandler {

    open fun onMediaListChanged(config: ViewPage) {
    }

    open fun onViewInstanceListChanged(poolModeType: Int, viewPage: ViewPage?) {
    }

    /** Whether a mode should also report its view instance list (e.g. for recording layouts). */
    open fun needNotifyViewInstanceListChanged(): Boolean = false
}
