package com.cydelix.common.callback

/** Told when a headset is plugged in or out. */
interface OnHeadsetStateChangedListener {
    fun onHeadsetStateChanged(headsetOn: Boolean, name: String)
}
