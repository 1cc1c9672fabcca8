/*
 * Connects a shared SubtitleService to UI observers. It registers itself as the service's callback
 * when constructed, forwards language and start or stop requests to the service, and republishes
 * each callback as a LiveData value. Because postValue is used, the service may call back from any
 * thread, and observers still receive the values on the main thread. The callback is removed in
 * onCleared, so the service does not keep a reference after the view model is cleared.
 */
package com.cydelix.meeting.subtitle

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.service.ServiceManager
import com.cydelix.service.SubtitleService

class SubtitleViewModel: BaseViewModel(), SubtitleService.SubtitleServiceCallBack {
    /**
     * Looks up the service in ServiceManager.serviceMap and, if absent, creates it through its
     * no-argument constructor and stores it, so every user of the map shares one instance.
     */
    private val subtitleService: SubtitleService by lazy {
        if (ServiceManager.serviceMap[SubtitleService::class.java] == null) {
            ServiceManager.serviceMap[SubtitleService::class.java] = SubtitleService::class.java.newInstance()
        }
        ServiceManager.serviceMap[SubtitleService::class.java] as SubtitleService
    }

    companion object {
        private const val TAG = "SubtitleViewModel"
    }

    val subtitleEnableResult: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    val subtitleOnResult: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    val subtitleShowResult: MutableLiveData<List<SubtitleData>> by lazy {
        MutableLiveData()
    }

    val subtitleHistoryResult: MutableLiveData<List<SubtitleData>> by lazy {
        MutableLiveData()
    }



    /**
     * Reading subtitleService here triggers the lazy lookup, so the service exists and is
     * registered with this callback as soon as the view model is built.
     */
    init {
        subtitleService.addSubtitleCallback(this)
    }

    fun getSourceLang(): String {
        return subtitleService.getSourceLang()
    }

    fun setSourceLang(language: SubtitleService.SubtitleLanguage) {
        subtitleService.setSourceLang(language.value)
    }

    fun getTranslateLang(): String {
        return subtitleService.getTranslateLang()
    }




    fun startSubtitle() {
        subtitleService.startSubtitle()
    }

    fun isSubtitleOpen(): Boolean {
        return subtitleService.isSubtitleOpen();
    }


    fun stopSubtitle() {
        subtitleService.stopSubtitle()
    }

    /**
     * NO is a sentinel that stops translation; its value is never passed to startTranslate.
     */
    fun startTranslate(language: SubtitleService.SubtitleLanguage) {
        if (language == SubtitleService.SubtitleLanguage.NO) {
            subtitleService.stopTranslate()
        } else {
            subtitleService.startTranslate(language.value)
        }
    }

    override fun onSubtitleEnable(enable: Boolean) {
        subtitleEnableResult.postValue(enable)
    }

    override fun onSubtitleOn(enable: Boolean) {
        subtitleOnResult.postValue(enable)
    }

    override fun onSubtitleShowUpdate(list: MutableList<SubtitleData>) {
        subtitleShowResult.postValue(list)
    }

    override fun onSubtitleHistoryListUpdate(list: MutableList<SubtitleData>) {
        subtitleHistoryResult.postValue(list)
    }

    /**
     * Undoes the registration made in init, so no callbacks arrive after the view model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        subtitleService.removeSubtitleCallback(this)
    }
}
