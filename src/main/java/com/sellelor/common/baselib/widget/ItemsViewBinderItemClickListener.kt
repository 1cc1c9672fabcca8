/*
 * On click, passes the bound DialogHelper.Item to the ItemsViewBinder's listener, which is read at
 * click time and skipped if null, inside NBS click enter and exit calls.
 */
package com.sellelor.common.baselib.widget

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

internal class ItemsViewBinderItemClickListener(private val binder: ItemsViewBinder, private val item: DialogHelper.Item) : View.OnClickListener {

    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        binder.listener?.invoke(item)
        NBSActionInstrumentation.onClickEventExit()
    }
}
