/*
 * Sends interaction-card requests (answers, rankings, ending surveys and sign-ins, cancelling
 * prizes, gift counts) through ServiceManager's interaction card service and publishes each result
 * on its own LiveData. Every method builds a quickLaunch block from BaseViewModel. The request
 * step makes the call, onSuccessRsp posts the response's kData, and both onFailure and onException
 * post null and show a toast when a message exists. Observers therefore read a null value as the
 * single sign that a call failed. The methods are independent and need no call order, except that
 * sendAnswer also records its result in a shared map.
 */
package com.sellelor.interaction.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.interaction.data.CancelPrizeReq
import com.sellelor.interaction.data.EmptyEntity
import com.sellelor.interaction.data.GiftCountReq
import com.sellelor.interaction.data.RankUserReq
import com.sellelor.interaction.data.StopSignReq
import com.sellelor.interaction.data.StopSignRsp
import com.sellelor.interaction.data.StopSurveyReq
import com.sellelor.interaction.data.UserGift
import com.sellelor.interaction.data.UserRank
import com.sellelor.interaction.model.Answer
import com.sellelor.interaction.model.AnswerInfo
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.service.ServiceManager

class InteractionViewModel : BaseViewModel() {

    val sendAnswerLiveData = MutableLiveData<EmptyEntity?>()
    /**
     * Starts as an empty map rather than null, so observers can read its value without a null
     * check; this class never writes to it.
     */
    val answerTempInfoLiveData = MutableLiveData<MutableMap<Int, Answer>>(mutableMapOf())
    val rankInfoLiveData = MutableLiveData<UserRank?>()
    /**
     * Keyed by surveyId and holding the kData of each successful answer; entries are only added,
     * never removed here.
     */
    val answerRspMapLiveData = MutableLiveData<HashMap<Long, EmptyEntity?>>(hashMapOf())
    val updateAnswerCountLiveData = MutableLiveData<Boolean?>()

    fun sendAnswer(answerInfo: AnswerInfo) {
        quickLaunch<EmptyEntity> {
            request {
                ServiceManager.interactionCardService().answer(answerInfo)
            }
            onSuccessRsp {
                // This mutates the map inside the LiveData in place, so it notifies no observer;
                // only the post on the next line does. For example, answering survey 42 twice
                // leaves one entry under 42 holding the later result.
                answerRspMapLiveData.value?.put(answerInfo.surveyId, it.kData)
                // postValue hands the value to the main thread, and several posts made before it
                // runs collapse into the latest one.
                sendAnswerLiveData.postValue(it.kData)
            }
            onFailure {
                sendAnswerLiveData.postValue(null)
                it?.let {
                    showToast(it)
                }
            }
            onException {
                sendAnswerLiveData.postValue(null)
                it?.let {
                    it.localizedMessage?.let { message -> showToast(message) }
                }
            }
        }
    }

    fun getUserRank(rankUserReq: RankUserReq) {
        quickLaunch<UserRank> {
            request {
                ServiceManager.interactionCardService().getRankUserList(rankUserReq)
            }
            onSuccessRsp {
                rankInfoLiveData.postValue(it.kData)
            }
            onFailure {
                // Posting null clears any ranking shown before, even when the toast below is
                // suppressed.
                rankInfoLiveData.postValue(null)
                // Messages containing "end" are not shown to the user
                if (it != null && !it.contains("end")) {
                    showToast(it)
                }
            }
            onException {
                rankInfoLiveData.postValue(null)
                it?.localizedMessage?.let { message -> showToast(message) }
            }
        }
    }

    val stopSurveyLiveData = MutableLiveData<EmptyEntity?>()
    fun stopSurvey(stopSurveyReq: StopSurveyReq) {
        quickLaunch<EmptyEntity> {
            request { ServiceManager.interactionCardService().stopSurvey(stopSurveyReq) }
            onSuccessRsp { stopSurveyLiveData.postValue(it.kData) }
            onFailure {
                stopSurveyLiveData.postValue(null)
                it?.let {
                    showToast(it)
                }
            }
            onException {
                stopSurveyLiveData.postValue(null)
                it?.localizedMessage?.let { message -> showToast(message) }
            }
        }
    }

    /**
     * Unlike the other stop and cancel calls, this one carries a StopSignRsp body on success
     * instead of an EmptyEntity.
     */
    val stopSignLiveData = MutableLiveData<StopSignRsp?>()
    fun stopSign(stopSignReq: StopSignReq) {
        quickLaunch<StopSignRsp> {
            request { ServiceManager.interactionCardService().stopSign(stopSignReq) }
            onSuccessRsp { stopSignLiveData.postValue(it.kData) }
            onFailure {
                stopSignLiveData.postValue(null)
                it?.let {
                    showToast(it)
                }
            }
            onException {
                stopSignLiveData.postValue(null)
                it?.let {
                    it.localizedMessage?.let { message -> showToast(message) }
                }
            }
        }
    }

    val cancelPrizeLiveData = MutableLiveData<EmptyEntity?>()
    fun cancelPrize(cancelPrizeReq: CancelPrizeReq) {
        quickLaunch<EmptyEntity> {
            request {
                ServiceManager.interactionCardService().cancelPrize(cancelPrizeReq)
            }
            onSuccessRsp {
                cancelPrizeLiveData.postValue(it.kData)
            }
            onFailure {
                cancelPrizeLiveData.postValue(null)
                it?.let {
                    showToast(it)
                }
            }
            onException {
                cancelPrizeLiveData.postValue(null)
                it?.let {
                    it.localizedMessage?.let { message -> showToast(message) }
                }
            }
        }
    }

    /**
     * Observers receive null on failure here too, so they must handle a missing list.
     */
    val giftCountLiveData = MutableLiveData<List<UserGift>>()
    fun getGiftCount(giftCountReq: GiftCountReq) {
        quickLaunch<List<UserGift>> {
            request {
                ServiceManager.interactionCardService().gitCount(giftCountReq)
            }
            onSuccessRsp {
                giftCountLiveData.postValue(it.kData)
            }
            onFailure {
                giftCountLiveData.postValue(null)
                it?.let {
                    showToast(it)
                }
            }
            onException {
                giftCountLiveData.postValue(null)
                it?.let {
                    it.localizedMessage?.let { message -> showToast(message) }
                }
            }
        }
    }

    /**
     * This class never writes voteInfoLiveData or votePageIndex; they only hold state between
     * whoever sets and reads them.
     */
    val voteInfoLiveData = MutableLiveData<SurveyInfo?>()
    var votePageIndex = 0
}
