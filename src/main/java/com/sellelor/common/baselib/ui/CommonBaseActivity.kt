package com.sellelor.common.baselib.ui

import androidx.appcompat.app.AppCompatActivity

/** Base of the SDK's plain screens (no view model), such as the web page screen. */
open class CommonBaseActivity : AppCompatActivity()
