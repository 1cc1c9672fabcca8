/*
 * Configures the AutoSize library at startup so layouts scale by pt subunits instead of dp or sp.
 */
package com.sellelor.interaction

import android.app.Application
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.unit.Subunits

class MyApplication: Application() {
    override fun onCreate() {
        super.onCreate()
        AutoSizeConfig.getInstance().unitsManager.setSupportDP(false).setSupportSP(false).setSupportSubunits(
                Subunits.PT)
    }
}
