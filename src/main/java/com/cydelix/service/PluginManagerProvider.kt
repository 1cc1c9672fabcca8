/*
 * Supplies TangService's PluginManager, which may be null, for use as a lazy initializer.
 */
package com.cydelix.service

import com.cydelix.sdk.manager.PluginManager
import com.cydelix.sdk.manager.TangService

object PluginManagerProvider : () -> PluginManager? {
    override fun invoke(): PluginManager? = TangService.getInstance().pluginManager
}
