/*
 * Keeps observers of one kind and runs a call on each of them in the order they were added.
 */
package com.cydelix.meeting.pool

import java.util.concurrent.CopyOnWriteArrayList

open class BaseObservable<T> {

    private val observers = CopyOnWriteArrayList<T>()

    fun addObserver(observer: T?) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun deleteObserver(observer: T?) {
        observers.remove(observer)
    }

    fun deleteObservers() {
        observers.clear()
    }

    fun notifyObservers(call: T.() -> Unit) {
        observers.forEach { it.call() }
    }
}
