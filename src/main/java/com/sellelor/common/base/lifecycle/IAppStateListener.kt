package com.sellelor.common.base.lifecycle

/** Told when the app goes to the background (its last activity stops) and comes back to the front. */
interface IAppStateListener {
    fun onFront()

    fun onBack()
}
