/*
 * Scores a view instance for the pool's order: the class of the pane (ViewInstance.Priority: share,
 * main speaker, invited speaker, pinned, VIP, H323 room, host, joint host, oneself, everyone else)
 * is the whole part; the index inside that class and then the join sequence break ties.
 */
package com.cydelix.meeting.pool

object ViewInstancePriorityHelper {

    fun calculateScore(instance: ViewInstance): Double {
        val priority = instance.priority ?: return ViewInstance.Priority.COMMON
        val user = instance.user
        val (base, index) = when {
            instance.isShare -> ViewInstance.Priority.SHARE to 0
            instance.isMainSpeaker -> ViewInstance.Priority.SPEAKER to 0
            instance.isInvite || priority.inviteSpeaking > 0 -> ViewInstance.Priority.SPEAKING to priority.inviteSpeaking
            priority.topIndex > 0 -> ViewInstance.Priority.TOP to priority.topIndex
            priority.weights > 0 -> ViewInstance.Priority.VIP to priority.weights
            user != null && user.isMcu() -> ViewInstance.Priority.H323 to 0
            user != null && user.isRoleMaster() -> ViewInstance.Priority.MASTER to 0
            user != null && user.isJointHost() -> ViewInstance.Priority.JOINT_MASTER to priority.joinHost
            instance.isMySelf -> ViewInstance.Priority.MYSELF to 0
            else -> ViewInstance.Priority.COMMON to 0
        }
        val sequence = priority.sequence.coerceIn(0, 999_999)
        return base + index.coerceIn(0, 999) / 1_000.0 + sequence / 1_000_000_000.0
    }
}
