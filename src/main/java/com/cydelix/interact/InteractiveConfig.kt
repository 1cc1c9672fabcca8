/*
 * Which interactions the meeting's settings switch on: interaction cards, red envelopes, sign-in
 * and the prize draw.
 */
package com.cydelix.interact

data class InteractiveConfig(
    val interactiveCard: Boolean,
    val redEnvelope: Boolean,
    val signIn: Boolean,
    val lottery: Boolean
)
