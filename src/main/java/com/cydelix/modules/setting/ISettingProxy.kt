package com.cydelix.modules.setting

import android.app.Activity

/** The host's settings module. */
interface ISettingProxy {
    fun openSetting(activity: Activity)
}
