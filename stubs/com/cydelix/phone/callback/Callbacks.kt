// Stand-in for the phone SDK's callbacks (com.cydelix.phone; not in the source).
package com.cydelix.phone.callback

import com.cydelix.phone.bean.CallStatusCode

interface ResultCallback {
    fun onSuccess()
    fun onFailure(code: Int, msg: String)
}

interface OnMissedCallCountChangedListener {
    fun onMissedCallCountChanged(count: Int)
}

interface OnCallStatusCodeReceivedListener {
    fun onCallStatusCodeReceived(code: CallStatusCode)
}
