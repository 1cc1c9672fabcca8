package com.cydelix.service.base

import com.cydelix.service.SubtitleService

/**
 * @ClassName  ISubtitleService
 * @Description SubtitleService接口
 */
abstract class ISubtitleService : BaseService() {
    /**
     * 是否正在打开字幕
     */
    abstract fun isSubtitleOpen(): Boolean

    /**
     * 是否正在打开翻译
     */
    abstract fun isTranslateOpen(): Boolean

    /**
     * 翻译语言
     */
    abstract fun getTranslateLang(): String

    /**
     * 原始语言
     */
    abstract fun getSourceLang(): String
    abstract fun setSourceLang(sourceLang: String)

    /**
     * 添加一个字幕通知回调.
     */
    abstract fun addSubtitleCallback(subtitleCallBack : SubtitleService.SubtitleServiceCallBack)

    /**
     * 移除一个字幕通知回调.
     */
    abstract fun removeSubtitleCallback(subtitleCallBack : SubtitleService.SubtitleServiceCallBack)

    /**
     * 开启字幕
     */
    abstract fun startSubtitle()

    /**
     * 关闭字幕
     */
    abstract fun stopSubtitle()

    /**
     * 开启翻译
     */
    abstract fun startTranslate(translateLang: String, keep: Boolean = true)

    /**
     * 关闭翻译
     */
    abstract fun stopTranslate(keep: Boolean = true)

}
