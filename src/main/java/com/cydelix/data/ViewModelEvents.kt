package com.cydelix.data

import com.cydelix.service.bean.SyncMode

/** The meeting view mode changed from [oldMode] to [newMode]. */
data class SyncModeChange(val oldMode: SyncMode?, val newMode: SyncMode?)

/** Sync (same screen) started or ended; [showToast] when the user should be told. */
data class SyncStatusChange(val isSync: Boolean, val showToast: Boolean)

/** A message for the meeting screen; type 0 shows while the user list is open. */
data class ToastType(val type: Int, val msg: String)

/** Recording switched on or off by [operatorId]. */
data class RecordResultData(val isRecordOn: Boolean, val operatorId: Long)

/** The live broadcast's user the server created for this meeting. */
data class LiveUser(val userId: Long = 0, val userName: String? = null, val accId: String? = null)
