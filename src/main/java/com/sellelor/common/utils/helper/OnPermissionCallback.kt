package com.sellelor.common.utils.helper

interface OnPermissionCallback {
    fun onAllGranted()

    fun onAllDenied() {}

    fun onShowRationale() {}
}
