/*
 * Wraps MutableLiveData with an on/off switch (on by default); while off, values passed to setVal
 * or postValue are dropped.
 */
package com.cydelix.meeting.vm

import androidx.lifecycle.MutableLiveData

/**
 *  description :可控liveData
 */
class ControllableLiveData<T> : MutableLiveData<T>() {
    private var active: Boolean = true
    fun active() {
        active = true
    }

    fun inActive() {
        active = false
    }

    fun setVal(value: T) {
        if (active) {
            super.setValue(value)
        }
    }

    /**
     * Values dropped while off are not replayed after active() is called.
     */
    override fun postValue(value: T) {
        if (active) {
            super.postValue(value)
        }
    }
}
