/*
 * What orders the panes of the pool: the user's place in the join order (sequence), pinned index
 * (topIndex), invite-to-speak and joint-host indexes, the host's VIP weight, and the score that
 * ViewInstancePriorityHelper computes from them (lower scores come first).
 */
package com.cydelix.meeting.pool

class ViewInstancePriority {
    var sequence: Int = Int.MAX_VALUE
    var topIndex: Int = 0
    var inviteSpeaking: Int = 0
    var joinHost: Int = 0
    var weights: Int = 0
    var score: Double = ViewInstance.Priority.COMMON

    override fun toString() =
        "ViewInstancePriority(score=$score, sequence=$sequence, top=$topIndex, invite=$inviteSpeaking, joinHost=$joinHost, weights=$weights)"
}
