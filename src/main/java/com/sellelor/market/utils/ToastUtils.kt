package com.sellelor.market.utils

import android.widget.Toast
import com.blankj.utilcode.util.Utils

object ToastUtils {
    fun show(message: String) {
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show()
    }
}
