/*
 * One arrow tip of the meeting screen, run by TipsManager: beforeAction says whether it still
 * applies, action shows it (returning what it showed), beforeEnd takes that away again.
 * actionId tells tips apart: a tip queued again replaces the waiting one with the same id.
 */
package com.cydelix.meeting.pool.tip

import android.content.Context

abstract class ShowTipAction(val context: Context?, val actionId: Int) {

    open fun beforeAction(): Boolean = true

    abstract fun action(): Any?

    open fun beforeEnd(result: Any?) {
    }
}
