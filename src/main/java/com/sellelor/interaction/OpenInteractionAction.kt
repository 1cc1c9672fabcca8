/*
 * No-argument callback that opens the interaction RealInteraction currently holds.
 */
package com.sellelor.interaction

internal object OpenInteractionAction : () -> Unit {
    override fun invoke() {
        RealInteraction.openCurrentInteraction()
    }
}
