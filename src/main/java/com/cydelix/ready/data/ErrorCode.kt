/*
 * Turns numeric status codes into user-facing text. A singleton holds a map from each code to a
 * string resource id, filled once when the object is first used. getCodeMessage looks a code up,
 * falls back to a generic formatted message for codes not in the map, and then passes the text
 * through replaceHostRoleNameIfNeeded. isSuccess is a separate check in which only code 0 means
 * success. Nothing writes to the map after initialisation, so lookups only ever read it.
 */
package com.cydelix.ready.data

import com.sellelor.common.utils.ResUtils
import com.cydelix.TangSdkApp
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.tangmeeting.R

object ErrorCode {

    const val tag = "HttpErrorCode"
    /**
     * Stores resource ids, not text, so the text is resolved through the app context on every call
     * and follows the current resources. This field must stay above the init block. Kotlin runs
     * property initialisers and init blocks in source order, so if the init block came first,
     * initMap would write into a map that had not been created yet.
     */
    private val code2StringMap = HashMap<Int, Int>()

    /**
     * Needs TangSdkApp.appContext to be available before the first call. Accepts any Int,
     * including negative and unregistered codes, and always returns a string.
     */
    fun getCodeMessage(statusCode: Int): String {
        // 未登记的错误码使用带错误码的通用提示
        val resultMsg = if (code2StringMap.containsKey(statusCode)) {
            // The non-null assertion holds because containsKey was checked just above and every
            // stored value is a non-null Int. For example, 50404 resolves R.string.e50404, and -1
            // resolves the same text as 50104.
            ResUtils.getString(TangSdkApp.appContext, code2StringMap[statusCode]!!)
        } else {
            // For an unregistered code, statusCode is the only format argument to the
            // unknown_error text, so a code such as 12345 can appear in the message. If that
            // resource had no placeholder, the number would simply be dropped. String.format
            // without an explicit locale uses the device default.
            String.format(ResUtils.getString(TangSdkApp.appContext, R.string.unknown_error), statusCode)
        }
        // Applied to both branches, so mapped and fallback messages go through the same
        // replacement step.
        return resultMsg.replaceHostRoleNameIfNeeded()
    }

    /**
     * Entries are grouped by code range, but their order does not matter: each key is set once,
     * and a key assigned twice would keep the last value. Some codes reuse another code's
     * resource, such as -1 and 50759, so editing that resource changes the message for every code
     * that points at it.
     */
    private fun initMap() {
        code2StringMap[-1] = R.string.e50104

        code2StringMap[1001] = R.string.e1001
        code2StringMap[1002] = R.string.e1002
        code2StringMap[1003] = R.string.e1003
        code2StringMap[1004] = R.string.e1004

        // 成功
        code2StringMap[0] = R.string.success

        code2StringMap[50001] = R.string.e50001
        code2StringMap[50060] = R.string.e50060

        code2StringMap[50061] = R.string.e50061
        code2StringMap[50101] = R.string.e50101
        code2StringMap[50102] = R.string.e50102
        code2StringMap[50103] = R.string.e50103
        code2StringMap[50104] = R.string.e50104
        code2StringMap[50105] = R.string.e50105
        code2StringMap[50106] = R.string.e50106
        code2StringMap[50107] = R.string.e50107
        code2StringMap[50130] = R.string.e51300

        code2StringMap[50200] = R.string.e50200
        code2StringMap[50201] = R.string.e50201
        code2StringMap[50202] = R.string.e50202
        code2StringMap[50203] = R.string.e50203
        code2StringMap[50204] = R.string.e50204
        code2StringMap[50205] = R.string.e50205
        code2StringMap[50206] = R.string.e50206
        code2StringMap[50207] = R.string.e50207
        code2StringMap[50208] = R.string.e50208
        code2StringMap[50209] = R.string.e50209
        code2StringMap[50310] = R.string.e50310

        code2StringMap[50401] = R.string.e50401
        code2StringMap[50402] = R.string.e50402
        code2StringMap[50403] = R.string.e50403
        code2StringMap[50404] = R.string.e50404
        code2StringMap[50405] = R.string.e50405
        code2StringMap[50406] = R.string.e50406
        code2StringMap[50407] = R.string.e50407
        code2StringMap[50408] = R.string.e50408
        code2StringMap[50409] = R.string.e50409
        code2StringMap[50410] = R.string.e50410
        code2StringMap[50411] = R.string.e50411
        code2StringMap[50412] = R.string.e50412

        code2StringMap[50501] = R.string.e50501
        code2StringMap[50502] = R.string.e50502
        code2StringMap[50503] = R.string.e50503
        code2StringMap[50504] = R.string.e50504
        code2StringMap[50505] = R.string.e50505

        code2StringMap[50781] = R.string.e50781
        code2StringMap[50782] = R.string.e50782
        code2StringMap[50783] = R.string.e50783
        code2StringMap[50784] = R.string.e50784
        code2StringMap[50785] = R.string.e50785
        code2StringMap[50786] = R.string.e50786
        code2StringMap[50787] = R.string.e50787
        code2StringMap[50788] = R.string.e50788
        code2StringMap[50789] = R.string.e50789
        code2StringMap[50790] = R.string.e50790
        code2StringMap[50791] = R.string.e50791
        code2StringMap[50792] = R.string.e50792
        code2StringMap[50793] = R.string.e50793
        code2StringMap[50794] = R.string.e50794
        code2StringMap[50701] = R.string.e50701
        code2StringMap[50703] = R.string.e50703
        code2StringMap[50704] = R.string.e50704
        code2StringMap[50705] = R.string.e50705
        code2StringMap[50707] = R.string.e50707
        code2StringMap[50708] = R.string.e50708
        code2StringMap[50709] = R.string.e50709
        code2StringMap[50710] = R.string.e50710
        code2StringMap[50757] = R.string.e50757
        code2StringMap[50711] = R.string.e50711
        code2StringMap[50712] = R.string.e50712
        code2StringMap[50738] = R.string.e50738
        code2StringMap[50713] = R.string.e50713
        code2StringMap[50714] = R.string.e50714
        code2StringMap[50715] = R.string.e50715
        code2StringMap[50716] = R.string.e50716
        code2StringMap[50717] = R.string.e50717
        code2StringMap[50718] = R.string.e50718
        code2StringMap[50719] = R.string.e50719
        code2StringMap[50720] = R.string.e50720
        code2StringMap[50721] = R.string.e50721
        code2StringMap[50722] = R.string.e50722
        code2StringMap[50723] = R.string.e50723
        code2StringMap[50724] = R.string.e50724
        code2StringMap[50725] = R.string.e50725
        code2StringMap[50726] = R.string.e50726
        code2StringMap[50727] = R.string.e50727
        code2StringMap[50728] = R.string.e50728
        code2StringMap[50729] = R.string.e50729
        code2StringMap[50730] = R.string.e50730
        code2StringMap[50311] = R.string.e50311
        code2StringMap[50312] = R.string.e50312
        code2StringMap[50735] = R.string.e50735
        code2StringMap[50759] = R.string.e50102 // 与 50102 使用相同提示

        code2StringMap[52000] = R.string.e52000
        code2StringMap[52003] = R.string.e52003
        code2StringMap[52006] = R.string.e52006
        code2StringMap[52007] = R.string.e52007
        code2StringMap[52008] = R.string.e52008
        code2StringMap[90007] = R.string.e90007
        code2StringMap[52009] = R.string.e52009
        code2StringMap[52010] = R.string.e52010
        code2StringMap[52011] = R.string.e52011
        code2StringMap[52012] = R.string.e52012
        code2StringMap[52013] = R.string.e52013
        code2StringMap[52014] = R.string.e52014
        code2StringMap[52015] = R.string.e52015
        code2StringMap[52016] = R.string.e52016
        code2StringMap[52017] = R.string.e52017
        code2StringMap[52018] = R.string.e52018
        code2StringMap[52019] = R.string.e52019
        code2StringMap[52020] = R.string.e52020

        code2StringMap[1] = R.string.e1
        code2StringMap[2] = R.string.e2
        code2StringMap[3] = R.string.e3
        code2StringMap[70013] = R.string.e70013
        code2StringMap[70008] = R.string.e70008
        code2StringMap[70009] = R.string.e70009
        code2StringMap[70010] = R.string.e70010
        code2StringMap[53201] = R.string.e53201
        code2StringMap[90008] = R.string.e90008
        code2StringMap[50313] = R.string.e50313
        code2StringMap[50314] = R.string.e50314

        code2StringMap[52230] = R.string.e52230
        code2StringMap[52232] = R.string.e52232
        code2StringMap[53506] = R.string.e53506
        code2StringMap[50740] = R.string.e50740
        code2StringMap[50741] = R.string.e50741
        code2StringMap[53040] = R.string.e53040
        // This entry points at a named resource rather than one following the eNNNNN pattern, so
        // look it up by that name when editing its text.
        code2StringMap[50743] = R.string.gnet_sdk_error_contains_illegal_characters
        code2StringMap[50742] = R.string.e50742
        code2StringMap[50746] = R.string.e50746
        code2StringMap[53507] = R.string.e53507
        code2StringMap[50754] = R.string.e50754
        code2StringMap[50765] = R.string.e50765
        code2StringMap[50767] = R.string.e50767
        code2StringMap[50771] = R.string.e50771
    }

    /**
     * Only exactly 0 counts as success; -1 and every other value, mapped or not, return false.
     */
    fun isSuccess(statusCode: Int): Boolean {
        return statusCode == 0
    }

    /**
     * Runs once, the first time the object is accessed, after code2StringMap has been created.
     */
    init {
        initMap()
    }
}
