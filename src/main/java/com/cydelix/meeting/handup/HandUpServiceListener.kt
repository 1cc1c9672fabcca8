/*
 * Told what the hand-up service sees: the local user's hand lowered, speaking allowed or ended,
 * and the hand-up list as a whole, by single entries and by its counts.
 */
package com.cydelix.meeting.handup

interface HandUpServiceListener {
    fun cancelHandUp()
    fun onSpeakingCancelled(cancelByHost: Boolean)
    fun onAllowedSpeaking()
    fun onHandUpListChanged(list: List<HandUpData>)
    fun onHandUpDataAdded(data: HandUpData)
    fun onHandUpDataChanged(data: HandUpData)
    fun onHandUpDataRemoved(data: HandUpData)
    fun onHandUpCountChanged(total: Int, speaking: Int)
}
