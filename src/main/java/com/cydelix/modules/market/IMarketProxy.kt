package com.cydelix.modules.market

import android.content.Context
import android.view.ViewGroup
import com.cydelix.sdk.TangInterface

/** The host's market module: it may stop a join (e.g. a room to buy) before the meeting opens. */
interface IMarketProxy {
    fun checkMarketBeforeEnter(context: Context, param: MeetingParam, doNext: () -> Unit, doExit: () -> Unit)
    fun onFloat()
    fun onMeetingInit(viewGroup: ViewGroup)
    fun isSupportPstn(context: Context): Boolean
    fun onHostChanged(isSelf: Boolean)
    fun interceptQuit(status: TangInterface.MeetingStatus, quitAction: () -> Unit): Boolean
    fun onMeetingEnd() {}
}
