/*
 * Abstract video-effect controls: blur, green screen with a colour Int, a virtual background from
 * a file path, and an AI resource path.
 */
package com.cydelix.service.base

abstract class IBeautyService : BaseService() {
    abstract fun enableBlur(enable: Boolean): Boolean
    abstract fun enableGreenBackground(enable: Boolean, greenColor: Int = 0): Boolean
    abstract fun enableVirtualBg(enable: Boolean, filePath: String = ""): Boolean
    abstract fun setAiResPath(path: String)
}
