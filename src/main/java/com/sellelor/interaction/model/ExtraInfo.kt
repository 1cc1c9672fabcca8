package com.sellelor.interaction.model

/**
 * Description:ExtraInfo
 *
 */
data class ExtraInfo(val isPrivate: Int)
