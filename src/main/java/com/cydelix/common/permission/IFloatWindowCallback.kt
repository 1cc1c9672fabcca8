package com.cydelix.common.permission

import android.content.Context

/** The floating meeting window's owner: told of clicks on it and of the waiting-room state. */
interface IFloatWindowCallback {
    fun viewClick(context: Context?)
    fun onWaitingRoom(waitingRoom: Boolean) {}
}
