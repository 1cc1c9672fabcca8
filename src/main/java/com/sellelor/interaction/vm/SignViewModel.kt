/*
 * Runs sign-in requests for an interaction through the sign service and reports their outcomes.
 * signUser posts true or false to signResultLiveData and records the same result in a companion
 * map shared by every instance, which the static isSigned reads; a success also records a
 * statistic. The instance isSigned asks the server and hands a boolean to the caller's callback,
 * treating any failure or exception as not signed.
 */
package com.sellelor.interaction.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.SignUserReq
import com.sellelor.interaction.model.SignInfo
import com.sellelor.interaction.model.SignStatus
import com.sellelor.interaction.service.ServiceManager
import com.sellelor.interaction.statistic.StatisticEnum

class SignViewModel : BaseViewModel() {

    var currentSignId: Long = 0
    val signResultData_placeholder_unused = Unit.let { }
    val signResultLiveData = MutableLiveData<Boolean>()

    companion object {
        // Sign results shared across instances, keyed by sign id
        val signResultData = hashMapOf<Long, Boolean>()
        fun isSigned(signId: Long): Boolean {
            // Ids never recorded give null, so they count as not signed, the same as ids recorded
            // false.
            return signResultData[signId] == true
        }
    }

    fun signUser(signUserReq: SignUserReq) {
        quickLaunch<SignInfo> {
            request {
                ServiceManager.signService().signUser(signUserReq)
            }
            onSuccessRsp {
                signResultLiveData.postValue(true)
                signResultData[signUserReq.signId] = true
                RealInteraction.statistic(StatisticEnum.SIGN_NUM)
            }
            onFailure { msg ->
                signResultLiveData.postValue(false)
                // A failed attempt overwrites an earlier true for the same sign id.
                signResultData[signUserReq.signId] = false
                showToast(msg ?: "未知错误")
            }
            onException { e ->
                signResultLiveData.postValue(false)
                signResultData[signUserReq.signId] = false
                showToast(e?.localizedMessage ?: "未知错误")
            }
        }
    }

    fun isSigned(signUserReq: SignUserReq, sign: (Boolean) -> Unit) {
        quickLaunch<SignStatus> {
            request {
                ServiceManager.signService().isSigned(signUserReq)
            }
            onSuccessRsp {
                // The user counts as signed only when data is present and its status equals 1;
                // missing data or any other status reports false.
                sign(it.kData != null && it.kData!!.status == 1)
            }
            onFailure { msg ->
                sign(false)
                showToast(msg ?: "未知错误")
            }
            onException { e ->
                sign(false)
                showToast(e?.localizedMessage ?: "未知错误")
            }
        }
    }
}
