package com.sellelor.common.popup.impl

/** The confirm popup, under the name its callers use. */
typealias ConfirmPopupView = ConfirmNewPopupView
