package com.sellelor.interaction.model

/**
 * Description:InteractionModel
 *
 */
data class InteractionModel<T> (val bizType: Int, val action: Int, val seq: Long, val from: UserInfo?, val to: UserInfo?, val extra: ExtraInfo?, val content: T?)
