package com.sellelor.skin

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.sellelor.common.mvvm.common.ActivityManager
import skin.support.content.res.SkinCompatResources
import java.util.WeakHashMap

/**
 * The skin in use ("" is the default one, "dark" the dark one). loadSkin switches it and has every
 * open skin-supporting screen and view apply it; colours and drawables read through here come from
 * the skin's version of the resource ("name_skin") where it has one.
 */
object SkinManager {
    const val SKIN_DARK = "dark"

    private val delegates = WeakHashMap<Activity, AppCompatDelegate>()

    @get:JvmName("isDarkSkin")
    val isDark: Boolean
        get() = SkinCompatResources.getSkinName() == SKIN_DARK

    fun isDark(): Boolean = isDark

    fun loadSkin(skinName: String) {
        SkinCompatResources.setSkinName(if (skinName == "night.skin") SKIN_DARK else skinName)
        ActivityManager.allActivities().forEach { activity ->
            if (activity is SkinSupportable && activity.isSkinSupportable()) activity.applySkin()
            applySkin(activity.window?.decorView)
        }
    }

    fun reset() {
        loadSkin("")
    }

    /** Has the view and every view under it that supports skins apply the current one. */
    fun applySkin(view: View?) {
        if (view is SkinSupportable && view.isSkinSupportable()) view.applySkin()
        if (view is ViewGroup) for (i in 0 until view.childCount) applySkin(view.getChildAt(i))
    }

    fun getColor(context: Context, resId: Int): Int = SkinCompatResources.getColor(context, resId)

    fun getDrawable(context: Context, resId: Int): Drawable? = SkinCompatResources.getDrawableCompat(context, resId)

    /** Views follow skins only inside a screen that supports them. */
    fun isSkinSupportable(context: Context?): Boolean {
        var c = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return (c as? SkinSupportable)?.isSkinSupportable() ?: false
    }

    fun isDarkStatusBar(activity: Activity): Boolean = isDark

    fun getAppCompactDelegate(activity: AppCompatActivity): AppCompatDelegate =
        delegates.getOrPut(activity) { AppCompatDelegate.create(activity, activity) }
}
