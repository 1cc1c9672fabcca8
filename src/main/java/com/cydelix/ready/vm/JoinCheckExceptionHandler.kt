/*
 * Handles a join-check exception by reporting failure code -1300 and posting null to
 * joinCheckErrorHandle.
 */
package com.cydelix.ready.vm

class JoinCheckExceptionHandler(private val outer: JoinCheckActuator) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        outer.model.onJoinMeetingCallBack(false, -1300, "")
        outer.model.joinCheckErrorHandle.postValue(null)
    }
}
