/*
 * One barrage (danmaku) message of the live channel: who sent it and what it says.
 */
package com.cydelix.barrage.model

data class LiveBarrageModel(
    @JvmField var userName: String? = null,
    @JvmField var content: String? = null
)
