package com.cydelix.modules.market

import android.content.Context

/** The host's market module: it may stop a join (e.g. a room to buy) before the meeting opens. */
interface IMarketProxy {
    fun checkMarketBeforeEnter(context: Context, param: MeetingParam, doNext: () -> Unit, doExit: () -> Unit)
    fun onFloat()
}
