/*
 * Wraps one private SharedPreferences file for subclasses: init opens it by name, typed getters
 * read with defaults, and setters route each single write through updateValue. Before init every
 * getter returns false, an empty string or zero, and every setter does nothing.
 */
package com.sellelor.sdk.login.util

import android.content.Context
import android.content.SharedPreferences

abstract class PreferenceHelper {
    private var pref: SharedPreferences? = null

    /**
     * Must run before any read or write; calling it again points all later calls at the newly
     * named file.
     */
    fun init(context: Context, name: String) {
        pref = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String): Boolean {
        return pref?.getBoolean(key, false) ?: false
    }

    fun setBoolean(key: String, value: Boolean) = updateValue { it.putBoolean(key, value) }

    fun getString(key: String): String {
        return pref?.getString(key, "") ?: ""
    }

    fun setString(key: String, value: String) = updateValue { it.putString(key, value) }

    fun getLong(key: String): Long {
        return pref?.getLong(key, 0) ?: 0
    }

    fun setLong(key: String, value: Long) = updateValue { it.putLong(key, value) }

    fun getInt(key: String): Int {
        return pref?.getInt(key, 0) ?: 0
    }

    fun getInt(key: String, i: Int): Int {
        return pref?.getInt(key, i) ?: i
    }

    fun setInt(key: String, value: Int) = updateValue { it.putInt(key, value) }


    /**
     * The editor is applied only when pref is set, and apply saves to disk without blocking the
     * caller.
     */
    private fun updateValue(body: (SharedPreferences.Editor) -> SharedPreferences.Editor) {
        pref?.edit()?.let {
            body(it)
        }?.apply()
    }

    fun putValues(action: () -> Unit) {
        val editor = pref?.edit()
        action()
        editor?.apply()
    }
}
