/*
 * Turns speech-to-text recognition and translation messages into subtitle lines and hands them to
 * registered callbacks. On construction it registers as subtitle listener and config-sync
 * callback, and release undoes both. The start and stop methods set the flags that decide which
 * incoming messages are processed. Partial recognition results are kept per user in tmpMap until a
 * final one arrives, and final lines are appended to historyList. showList is rebuilt on every
 * update and holds at most two lines in original mode or one in translation mode, while the chosen
 * languages are persisted through DataStore.
 */
package com.cydelix.service

import android.text.TextUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.cydelix.meeting.subtitle.Rt
import com.cydelix.meeting.subtitle.St
import com.cydelix.meeting.subtitle.SubTitleOriginBaseData
import com.cydelix.meeting.subtitle.SubTitleOriginItemData
import com.cydelix.meeting.subtitle.SubTitleOriginTranslateData
import com.cydelix.meeting.subtitle.SubtitleData
import com.cydelix.messenger.MessageService
import com.cydelix.messenger.SubtitleMessageListener
import com.cydelix.sdk.manager.SttManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.ISubtitleService
import java.util.concurrent.CopyOnWriteArrayList

class SubtitleService : ISubtitleService(), SubtitleMessageListener,
    ConfigService.ConfigSyncCallBack {
    companion object {
        const val TAG = "SubtitleService"
        const val SP_SOURCE_LANGUAGE = "SP_SUBTITLE_SOURCE_LANGUAGE"
        const val SP_TRANSLATE_LANGUAGE = "SP_SUBTITLE_TRANSLATE_LANGUAGE"
    }

    enum class SubtitleLanguage(val value: String) {
        NO(""),
        /**
         * CHINESE's value is the default that getSourceLang returns when nothing is stored.
         */
        CHINESE("cn"),
        ENGLISH("en")
    }

    /**
     * Both flags live only in memory and change only through the start and stop methods;
     * isSubtitleOn gates both message handlers, while isTranslateOn selects the display routine
     * and drops partial originals.
     */
    private var isSubtitleOn = false
    private var isTranslateOn = false

    //未注册时创建并注册UserService
    private val userService: UserService by lazy {
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            ServiceManager.serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        ServiceManager.serviceMap[UserService::class.java] as UserService
    }

    private val sttManager: SttManager by lazy {
        TangService.getInstance().sttManager
    }

    //联想语句
    private val tmpMap = HashMap<Long, SubtitleData>()

    /**
     * Append-only; every final original or translated line lands here, and callbacks receive this
     * live list itself.
     */
    private val historyList = mutableListOf<SubtitleData>()

    /**
     * Lines currently on screen, pruned and refilled by updateSubtitleMessage or
     * updateSubtitleTranslate; callbacks get this same mutable list.
     */
    private val showList = mutableListOf<SubtitleData>()

    /**
     * Copy-on-write lets a callback add or remove callbacks while a forEach notification is
     * running.
     */
    private val subtitleServiceCallBackList = CopyOnWriteArrayList<SubtitleServiceCallBack>()

    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Registration happens before the config check, so a sync arriving later still reaches
     * onSubtitlesChanged.
     */
    init {
        MessageService.addSubtitleListener(this)
        ConfigService.addSyncConfigCallback(this)
        if (ConfigService.enableSubtitles())
            onSubtitlesChanged(true)
    }

    /**
     * Disabling while running stops both streams, but stopTranslate(false) leaves the stored
     * translation language in place; callbacks are told about the enable state even when nothing
     * was running.
     */
    override fun onSubtitlesChanged(enable: Boolean) {
        if (!enable && isSubtitleOpen()) {
            stopSubtitle()
            stopTranslate(false)
        }
        subtitleServiceCallBackList.forEach {
            it.onSubtitleEnable(enable)
        }
    }

    /**
     * The manager is updated before persisting; getSourceLang reads only the stored value, not the
     * manager.
     */
    override fun setSourceLang(sourceLang: String) {
        sttManager.updateSourceLang(sourceLang)
        DataStore.put(SP_SOURCE_LANGUAGE, sourceLang)
    }

    override fun getSourceLang(): String {
        return DataStore.get(
            SP_SOURCE_LANGUAGE,
            SubtitleLanguage.CHINESE.value
        ) as String
    }

    /**
     * History and showList survive a stop and restart; only tmpMap is reset, in stopSubtitle.
     */
    override fun startSubtitle() {
        LogUtil.i(TAG, "startSubtitle")
        sttManager.startSubtitle(true)
        isSubtitleOn = true
        subtitleServiceCallBackList.forEach {
            it.onSubtitleOn(true)
        }
    }

    override fun stopSubtitle() {
        LogUtil.i(TAG, "stopSubtitle")
        sttManager.stopSubtitle()
        isSubtitleOn = false
        tmpMap.clear()
        subtitleServiceCallBackList.forEach {
            it.onSubtitleOn(false)
        }
    }

    override fun isSubtitleOpen(): Boolean {
        return isSubtitleOn
    }

    override fun getTranslateLang(): String {
        return DataStore.get(SP_TRANSLATE_LANGUAGE, "") as String
    }

    /**
     * keep decides whether the language is persisted; with keep false the stored value that
     * getTranslateLang and both handlers compare against stays unchanged.
     */
    override fun startTranslate(translateLang: String, keep: Boolean) {
        LogUtil.i(TAG, "startTranslate $translateLang")
        sttManager.startTranslate(translateLang)
        tmpMap.clear()
        isTranslateOn = true
        if (keep)
            DataStore.put(SP_TRANSLATE_LANGUAGE, translateLang)
    }

    /**
     * keep true erases the stored language; onSubtitlesChanged passes false so the choice outlives
     * a disable.
     */
    override fun stopTranslate(keep: Boolean) {
        LogUtil.i(TAG, "stopTranslate")
        sttManager.stopTranslate()
        tmpMap.clear()
        isTranslateOn = false
        if (keep)
            DataStore.put(SP_TRANSLATE_LANGUAGE, "")
    }

    override fun isTranslateOpen(): Boolean {
        return isTranslateOn
    }

    override fun onSubtitleMessageReceived(
        srcLang: String,
        userId: String,
        userName: String,
        message: String
    ) {
        // In translation mode the original message passes only when srcLang equals the stored
        // translation language, read from DataStore on each message.
        if (!isSubtitleOpen()) return
        if (isTranslateOpen()) {
            if (getTranslateLang() != srcLang)
                return
        }
        // Only the inner data parse below is inside the try; the envelope must parse and carry
        // code "0".
        val baseData = gson.fromJson(message, SubTitleOriginBaseData::class.java)
        if (baseData.code != "0") {
            LogUtil.i(TAG, "数据错误，无法进行解析! ${baseData.sid}")
            return
        }
        var parserString = ""
        var isFinal: Boolean
        try {
            val dataJsonStr = baseData.data
            val originItemData = gson.fromJson(
                dataJsonStr,
                SubTitleOriginItemData::class.java
            )
            // Only the cn branch is read; if it or its st is absent, the text stays empty and the
            // empty check below returns.
            var st: St? = null
            if (originItemData.cn != null)
                st = originItemData.cn!!.st

            val rtList: List<Rt>
            if (st != null) {
                rtList = st.rt
                // Words are concatenated in rt, ws, cw order with no separator, e.g. cw words "你"
                // and "好" in two ws entries give "你好".
                for (i in rtList.indices) {
                    val rt = rtList[i]
                    val wsList = rt.ws

                    for (j in wsList.indices) {
                        val ws = wsList[j]
                        val cwList = ws.cw
                        for (k in cwList.indices) {
                            val cw = cwList[k]
                            parserString += cw.w
                        }
                    }
                }
                // st.type "0" marks a final result; any other value is partial.
                isFinal = st.type == "0"
            } else {
                isFinal = false
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "数据错误，无法进行解析! ${baseData.data}")
            isFinal = false
        }

        parserString = parserString.trim()
        if (parserString.isEmpty()) {
            return
        }
        // In translation mode only final originals go on, so the tmpMap path there is reached only
        // by a final line.
        if (isTranslateOpen() && !isFinal) {
            return
        }

        LogUtil.i(TAG, "onSubtitleMessageReceived:$parserString")
        //标点符号放到行尾
        val first = parserString.substring(0, 1)
        if ("[!?.,|！？。，、]".toRegex().matches(first)) {
            parserString =
                parserString.substring(1, parserString.length) + parserString.substring(0, 1)
        }

        // A non-digit id looks up user 0; the returned user's userId, not the raw string, keys
        // tmpMap.
        val user = userService.findUser(if (TextUtils.isDigitsOnly(userId)) userId.toLong() else 0)
        // Updating the stored object in place keeps its createTime, so updateSubtitleMessage finds
        // the same-user entry unchanged and only redraws it.
        if (tmpMap.containsKey(user.userId)) {
            val subtitle = tmpMap[user.userId]
            if (subtitle != null) {
                subtitle.message = parserString
                subtitle.updateTime = System.currentTimeMillis()
                if (isFinal) {
                    subtitle.endTime = System.currentTimeMillis()
                    tmpMap.remove(user.userId)
                    historyList.add(subtitle)
                    subtitleServiceCallBackList.forEach {
                        it.onSubtitleHistoryListUpdate(historyList)
                    }
                }
                if (isTranslateOpen()) updateSubtitleTranslate(subtitle)
                else updateSubtitleMessage(subtitle)
            }
        } else {
            // endTime 0 marks an unfinished line; a line that is final on its first message gets
            // its endTime set before it goes to history.
            val subtitle =
                SubtitleData(
                    true,
                    user.userId,
                    parserString,
                    userName,
                    user.imagePath,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    0L
                )
            if (isFinal) {
                subtitle.endTime = System.currentTimeMillis()
                historyList.add(subtitle)
                subtitleServiceCallBackList.forEach {
                    it.onSubtitleHistoryListUpdate(historyList)
                }
            } else {
                tmpMap[user.userId] = subtitle
            }
            if (isTranslateOpen()) updateSubtitleTranslate(subtitle)
            else updateSubtitleMessage(subtitle)
        }
    }

    override fun onSubtitleTranslateReceived(
        dstLang: String,
        userId: String,
        userName: String,
        message: String
    ) {
        // Needs both flags and a dstLang equal to the stored translation language; only type 0
        // translations are kept.
        if (!isSubtitleOpen() || !isTranslateOpen()) return
        if (getTranslateLang() != dstLang) return
        val baseData = gson.fromJson(message, SubTitleOriginBaseData::class.java)
        if (baseData.code != "0") {
            LogUtil.i(TAG, "数据错误，无法进行解析! ${baseData.sid}")
            return
        }
        val data = baseData.data
        val translateData = gson.fromJson(data, SubTitleOriginTranslateData::class.java)
        var parserString = translateData.dst.trim()
        LogUtil.i(TAG, "onSubtitleTranslateReceived:$parserString")
        if (parserString.isEmpty()) return
        if (translateData.type != 0) return
        if (parserString.isNotEmpty()) {
            val first = parserString.substring(0, 1)
            if ("[!?.,|！？。，、]".toRegex().matches(first)) {
                parserString =
                    parserString.substring(1, parserString.length) + parserString.substring(0, 1)
            }
        }
        val user = userService.findUser(if (TextUtils.isDigitsOnly(userId)) userId.toLong() else 0)
        // Translated lines are born finished: false as the first argument, and endTime set to now,
        // so they go straight to history.
        val subtitle =
            SubtitleData(
                false,
                user.userId,
                parserString,
                userName,
                user.imagePath,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                System.currentTimeMillis()
            )
        historyList.add(subtitle)
        subtitleServiceCallBackList.forEach {
            it.onSubtitleHistoryListUpdate(historyList)
        }
        updateSubtitleTranslate(subtitle)
    }

    private fun updateSubtitleMessage(subtitle: SubtitleData) {
        LogUtil.i(TAG, "updateSubtitleMessage:${subtitle.message} endTime:${subtitle.endTime}")
        var isMergeSubtitle = false
        var isUpdate = false
        //检查userId是否相同，如果相同就覆盖，如果不满两条就增加
        for (i in showList.size - 1 downTo 0) {
            val subtitleData = showList[i]
            if (subtitleData.userId == subtitle.userId) {
                isMergeSubtitle = true
                // A same-user match counts as an update even without replacement, so the mutated
                // text is redrawn.
                isUpdate = true
                if (subtitleData.createTime != subtitle.createTime) {
                    showList.remove(subtitleData)
                    showList.add(subtitle)
                }
            }
        }
        for (i in showList.size - 1 downTo 0) {
            val subtitleData = showList[i]
            if (subtitleData.endTime != 0L) {
                if (System.currentTimeMillis() - subtitleData.endTime >= 500) {
                    showList.remove(subtitleData)
                }
            } else if (subtitleData.endTime == 0L) {
                //未结束的消息超过10秒未更新则移除
                if (System.currentTimeMillis() - subtitleData.updateTime >= 10000) {
                    showList.remove(subtitleData)
                }
            }
        }

        if (!isMergeSubtitle) {
            if (showList.size < 2) {
                showList.add(subtitle)
                isUpdate = true
            }
        }
        if (isUpdate)
            subtitleServiceCallBackList.forEach {
                it.onSubtitleShowUpdate(showList)
            }
    }

    /**
     * Keeps a single line: every unfinished entry, any entry of the same user and finished entries
     * older than 3 s are removed, and the new line is added only if the list is then empty.
     * Example: a line from user 2 that ended 1 s ago blocks a new line from user 1, and no
     * callback fires.
     */
    private fun updateSubtitleTranslate(subtitle: SubtitleData) {
        var isUpdate = false
        for (i in showList.size - 1 downTo 0) {
            val subtitleData = showList[i]
            if (subtitleData.endTime == 0L) {
                showList.remove(subtitleData)
            } else if (subtitleData.userId == subtitle.userId) {
                showList.remove(subtitleData)
            } else if (subtitleData.endTime != 0L && System.currentTimeMillis() - subtitleData.endTime > 3000) {
                showList.remove(subtitleData)
            }
        }
        if (showList.size < 1) {
            showList.add(subtitle)
            isUpdate = true
        }
        if (isUpdate)
            subtitleServiceCallBackList.forEach {
                it.onSubtitleShowUpdate(showList)
            }
    }

    /**
     * Duplicates are ignored; a late registrant is told only that subtitles are on, not the enable
     * state or the lists.
     */
    override fun addSubtitleCallback(subtitleCallBack: SubtitleServiceCallBack) {
        if (!subtitleServiceCallBackList.contains(subtitleCallBack))
            subtitleServiceCallBackList.add(subtitleCallBack)
        if (isSubtitleOn)
            subtitleCallBack.onSubtitleOn(isSubtitleOn)
    }

    override fun removeSubtitleCallback(subtitleCallBack: SubtitleServiceCallBack) {
        if (subtitleServiceCallBackList.contains(subtitleCallBack))
            subtitleServiceCallBackList.remove(subtitleCallBack)
    }

    /**
     * After this no further subtitle messages or config syncs arrive; registered callbacks stay in
     * the list.
     */
    override fun release() {
        super.release()
        MessageService.removeSubtitleListener(this)
        ConfigService.removeSyncConfigCallback(this)
    }

    /**
     * The lists passed to these methods are the service's live lists and keep changing as later
     * messages arrive.
     */
    interface SubtitleServiceCallBack {
        fun onSubtitleOn(isOn: Boolean)
        fun onSubtitleEnable(enable: Boolean)
        fun onSubtitleShowUpdate(subtitleList: MutableList<SubtitleData>)
        fun onSubtitleHistoryListUpdate(subtitleHistoryList: MutableList<SubtitleData>)
    }
}
