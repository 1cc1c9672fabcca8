/*
 * Forwards a click on a menu view to the OnItemClickListener with the bound Menu's name, wrapped
 * in NBS click enter and exit calls.
 */
package com.sellelor.common.baselib.widget

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

internal class CustomMenuViewBinderItemClickListener(private val listener: CustomMenuViewBinder.OnItemClickListener, private val menu: Menu) : View.OnClickListener {

    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        listener.onItemClick(menu.name)
        NBSActionInstrumentation.onClickEventExit()
    }
}
