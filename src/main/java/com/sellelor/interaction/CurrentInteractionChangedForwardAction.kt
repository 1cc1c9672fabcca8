/*
 * Delegates straight to CurrentInteractionChangedAction, so both references behave identically.
 */
package com.sellelor.interaction

internal object CurrentInteractionChangedForwardAction : (Int, Int) -> Unit {

    override fun invoke(bizType: Int, action: Int) {
        CurrentInteractionChangedAction.invoke(bizType, action)
    }
}
