/*
 * Shared base view model that keeps one meeting service and one user service, registers itself as
 * their callback for its whole life, and republishes quit and host-change events as LiveData. It
 * registers at construction and unregisters in onCleared.
 */
package com.cydelix.user.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.QuitReason

open class BaseUserViewModel: BaseViewModel(), MeetingService.MeetingServiceCallBack, UserService.UserServiceCallBack {

    /**
     * Taken from the shared service map and created by reflection only if missing, so view models
     * reuse one instance.
     */
    val mMeetingService by lazy {
        ServiceManager.serviceMap.getOrPut(MeetingService::class.java) { MeetingService::class.java.newInstance() } as MeetingService
    }
    val mUserService by lazy {
        ServiceManager.serviceMap.getOrPut(UserService::class.java) { UserService::class.java.newInstance() } as UserService
    }

    val quitResult = MutableLiveData<QuitReason>()
    val selfHostResult = MutableLiveData<Boolean>()

    init {
        // Reading the lazy properties here creates the services before registration.
        mMeetingService.addMeetingCallback(this)
        mUserService.addUserCallback(this)
    }

    override fun onQuit(reason: QuitReason?) {
        // postValue lets these callbacks be called from any thread.
        quitResult.postValue(reason)
    }

    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        // This is true only when the new host is the local user; a null newUser gives false.
        selfHostResult.postValue(newUser?.isMySelf == true)
    }

    override fun onCleared() {
        super.onCleared()
        mMeetingService.removeMeetingCallback(this)
        mUserService.removeUserCallback(this)
    }
}
