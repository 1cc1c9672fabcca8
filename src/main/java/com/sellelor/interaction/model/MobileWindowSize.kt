package com.sellelor.interaction.model

/**
 * 不同方向窗口大小
 */
data class MobileWindowSize (
    val horizontal : WindowSize?,
    val vertical : WindowSize?
)
