/*
 * Wraps a Boolean callback and passes each isPreViewFinished value straight through to it
 * unchanged.
 */
package com.cydelix.meeting.vm

/**
 * 转发 startPreView 的回调
 */
private class StartPreViewCallback(private val callBack: (Boolean) -> Unit) : ((Boolean) -> Unit) {
    override fun invoke(isPreViewFinished: Boolean) {
        callBack(isPreViewFinished)
    }
}
