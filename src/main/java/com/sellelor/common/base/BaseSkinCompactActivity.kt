/*
 * Skin-aware activity base that sets up the status bar through either ImmersionBar or
 * StatusBarHelper, depending on enableImmersionBar(). initWidows() makes that choice. When
 * ImmersionBar is used, its instance is kept in immersionBar, and the show and hide helpers
 * reconfigure it later. Skinning is on by default, so getDelegate() returns SkinManager's delegate
 * and the status bar mode follows SkinManager.
 */
package com.sellelor.common.base

import android.content.res.Configuration

import com.sellelor.common.R
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.helper.StatusBarHelper
import com.sellelor.skin.SkinManager
import com.sellelor.skin.SkinSupportable
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import androidx.appcompat.app.AppCompatDelegate

/**
 * 基于 AppCompactActivity 的皮肤 Activity
 */
abstract class BaseSkinCompactActivity : BaseMvmActivity(), SkinSupportable {

    /**
     * Stays null unless initWidows() ran with immersion enabled; until then showStatusBar() and
     * hideStatusBar() do nothing.
     */
    protected var immersionBar : ImmersionBar? = null

    /**
     * 是否启用沉浸式状态栏
     */
    open fun enableImmersionBar() : Boolean{
        return false
    }

    open fun isStatusBarDark() : Boolean{
        return SkinManager.isDarkStatusBar(this)
    }

    override fun getDelegate(): AppCompatDelegate {
        return if (isSkinSupportable()) {
            SkinManager.getAppCompactDelegate(this)
        } else {
            super.getDelegate()
        }
    }

    override fun initWidows() {
        if (enableImmersionBar()) {
            immersionBar = ImmersionBar.with(this).apply { init() }
        } else {
            updateStatusBar()
        }
    }

    open fun updateStatusBar() {
        // The bar is first made translucent with a transparent colour; dark or light mode is then
        // picked from the skin.
        StatusBarHelper.translucent(this, ResUtils.getColor(this, R.color.gnet_transparent))
        if (isSkinSupportable()) {
            if (isStatusBarDark()) {
                // 深色
                StatusBarHelper.setStatusBarDarkMode(this)
            } else {
                // 浅色
                StatusBarHelper.setStatusBarLightMode(this)
            }
        } else {
            StatusBarHelper.setStatusBarLightMode(this)
        }
    }

    // 隐藏状态时调用，适配横竖屏切换
    fun hideStatusWhenLandscape() {
        val orientation = resources.configuration.orientation
        // Only portrait shows the bar; landscape or any other orientation value hides it.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showStatusBar()
        } else {
            hideStatusBar()
        }
    }

    fun showStatusBar() {
        // Dark font is requested whenever SkinManager.isDark is false.
        immersionBar?.hideBar(BarHide.FLAG_SHOW_BAR)
            ?.statusBarDarkFont(!SkinManager.isDark)
            ?.transparentStatusBar()
            ?.keyboardEnable(false)
            ?.init()
    }

    fun hideStatusBar() {
        immersionBar?.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            ?.statusBarDarkFont(!SkinManager.isDark)
            ?.transparentStatusBar()
            ?.keyboardEnable(false)
            ?.init()
    }

    override fun isSkinSupportable(): Boolean = true

    override fun applySkin() {

    }
}
