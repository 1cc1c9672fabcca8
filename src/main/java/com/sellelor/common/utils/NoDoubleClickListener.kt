/*
 * Click listener that drops any click ToolsUtil.isFastDoubleClick flags and passes the rest to
 * onNoDoubleClick.
 */
package com.sellelor.common.utils

import android.view.View

abstract class NoDoubleClickListener: View.OnClickListener {

    override fun onClick(v: View) {
        if (ToolsUtil.isFastDoubleClick()) {
            return
        }
        onNoDoubleClick(v)
    }

    abstract fun onNoDoubleClick(v: View?)
}
