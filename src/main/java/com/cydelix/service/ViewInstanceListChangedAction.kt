/*
 * Captures a pool mode type and a view page as a function that, when applied to an observer,
 * forwards both to onViewInstanceListChanged.
 */
package com.cydelix.service

import com.cydelix.meeting.pool.MediaListChangeObserver
import com.cydelix.meeting.pool.ViewPage

internal class ViewInstanceListChangedAction(private val poolModeType: Int, private val viewPage: ViewPage) :
    (MediaListChangeObserver) -> Unit {
    override fun invoke(observer: MediaListChangeObserver) {
        observer.onViewInstanceListChanged(poolModeType, viewPage)
    }
}
