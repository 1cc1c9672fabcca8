/*
 * Wraps a callback that takes user info, so each result map is merged into the shared cache before
 * the wrapped block runs.
 */
package com.sellelor.interaction

import com.sellelor.interaction.model.UserInfo

/**
 * 缓存查询到的用户信息后回调
 */
class UserInfoMapCallback(private val block: (Map<String, UserInfo>) -> Unit) :
    ((Map<String, UserInfo>) -> Unit) {
    override fun invoke(it: Map<String, UserInfo>) {
        RealInteraction.userInfoMap.putAll(it)
        block.invoke(it)
    }
}
