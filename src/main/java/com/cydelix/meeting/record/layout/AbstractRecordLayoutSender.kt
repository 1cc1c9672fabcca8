/*
 * Sends the layout of the pool to the recording server for one pool mode; the services it needs
 * come from the ContextHelper.
 */
package com.cydelix.meeting.record.layout

import com.cydelix.meeting.pool.ViewPage

abstract class AbstractRecordLayoutSender(protected val contextHelper: ContextHelper) {

    abstract fun sendRecordLayout(poolMode: Int, viewPage: ViewPage?, isPortrait: Boolean)

    abstract fun release()
}
