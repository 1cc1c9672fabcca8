package com.cydelix.meeting.util

import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup

/**
 * 仅受ActivityManager管理的Activity
 */
fun topDialogBuilder(): GNetPopup.Builder = GNetPopup.Builder(ActivityManager.topActivity!!)
