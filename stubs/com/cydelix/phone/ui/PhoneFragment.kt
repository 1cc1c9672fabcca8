// Stand-in for the phone SDK's dial-pad screen (com.cydelix.phone; not in the source): the number and its call state.
package com.cydelix.phone.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cydelix.phone.PhoneSdk

class PhoneFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = PhoneSdk.calls.lastOrNull().orEmpty() }
}
