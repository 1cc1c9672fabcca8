/*
 * Swaps the fixed Chinese host and joint-host labels for the template's role names, but only under
 * simplified Chinese with templates enabled; otherwise text is returned unchanged.
 */
package com.cydelix.meeting.bizeditor

import com.cydelix.TangSdkApp
import com.cydelix.tangmeeting.util.LanguageSettingUtil

private val isChineseLang: Boolean
    get() = LanguageSettingUtil.getInstance(TangSdkApp.getAppContext()).isSimpleChinese

private val isTemplateEnabled: Boolean
    get() = BizService.isEnabled

fun String.replaceHostRoleNameIfNeeded(): String {
    if (isChineseLang && isTemplateEnabled) {
        val roleName = BizService.hostRoleName
        if (roleName != null) {
            // The host label also appears inside the joint-host label, so that text is skipped
            // here.
            return this.replace(Regex("(?<!联席)主持人")) { roleName }
        }
    }
    return this
}

/** The same for callers that pass the text as an argument. */
@JvmName("replaceHostRoleNameOf")
fun replaceHostRoleNameIfNeeded(text: String): String = text.replaceHostRoleNameIfNeeded()

fun String.replaceJointHostRoleNameIfNeeded(): String {
    if (isChineseLang && isTemplateEnabled) {
        val roleName = BizService.jointHostRoleName
        if (roleName != null) {
            return this.replace("联席主持人", roleName)
        }
    }
    return this
}

/** The same for callers that pass the text as an argument. */
@JvmName("replaceJointHostRoleNameOf")
fun replaceJointHostRoleNameIfNeeded(text: String): String = text.replaceJointHostRoleNameIfNeeded()
