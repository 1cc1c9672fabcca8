/*
 * Forwards a click to the OnItemClickListener with the bound menu string, wrapped in NBS click
 * enter and exit calls.
 */
package com.sellelor.common.baselib.widget

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

internal class MenuViewBinderItemClickListener(private val listener: MenuViewBinder.OnItemClickListener, private val menu: String) :
    View.OnClickListener {
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        listener.onItemClick(menu)
        NBSActionInstrumentation.onClickEventExit()
    }
}
