// Stand-in for the phone SDK's in-call screen (com.cydelix.phone; not in the source): shows the number being called.
package com.cydelix.phone.ui.call

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.cydelix.phone.PhoneSdk

class CallActivityProxy : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = PhoneSdk.calls.lastOrNull().orEmpty() })
    }
}
