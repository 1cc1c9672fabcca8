/*
 * Supplies the TeamManager held by the TangService singleton, fetched anew on every call.
 */
package com.cydelix.service

import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.TeamManager

object TeamManagerProvider : () -> TeamManager {
    override fun invoke() = TangService.getInstance().teamManager
}
