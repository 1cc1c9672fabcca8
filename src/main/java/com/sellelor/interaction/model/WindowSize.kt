package com.sellelor.interaction.model

/** Size and place of a third-party interaction's window in one orientation. */
data class WindowSize(val width: Float?, val height: Float?, val position: String?)
