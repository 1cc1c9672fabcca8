/*
 * Checks with the server whether the user may join the running meeting: code 0 goes on to the
 * meeting, any other code is posted as a join-check error for the ready screen's dialogs.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.service.ServiceManager
import okhttp3.RequestBody

class JoinCheckActuator(
    val model: ReadyMeetingViewModel,
    private val body: RequestBody
) : (RequestActuator<Any>) -> Unit {
    override fun invoke(actuator: RequestActuator<Any>) {
        actuator.request { ServiceManager.apiService().joinCheck(body) }
        actuator.onSuccessRsp {
            if (it.kCode == 0) {
                model.gotoMeetingPage()
            } else {
                model.joinCheckErrorHandle.postValue(ErrorHandle(it.kCode, it.kData, it.kMessage.orEmpty()))
            }
        }
        actuator.onException(JoinCheckExceptionHandler(this))
    }
}
