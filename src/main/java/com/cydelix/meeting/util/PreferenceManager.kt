/*
 * Strings kept across starts for the meeting module, in the app's shared preferences.
 */
package com.cydelix.meeting.util

import android.content.Context
import com.cydelix.TangSdkApp

object PreferenceManager {
    private const val NAME = "gnet_meeting_prefs"

    private fun prefs() = TangSdkApp.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs().getString(key, null)

    fun setString(key: String, value: String?) {
        prefs().edit().putString(key, value).apply()
    }
}
