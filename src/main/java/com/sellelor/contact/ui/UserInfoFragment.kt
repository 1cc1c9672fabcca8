package com.sellelor.contact.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sellelor.contact.bean.IContact
import com.sellelor.contact.bean.db.ContactInfo
import com.sellelor.contact.bean.db.PersonalInfo
import com.sellelor.contact.bean.db.UnfamiliarInfo

/** A contact's card: name, number and organisation. */
class UserInfoFragment : DialogFragment() {
    var contact: IContact? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = when (val c = contact) {
            is ContactInfo -> listOfNotNull(c.display_name, c.mobile, c.org_name).joinToString("\n")
            is PersonalInfo -> (listOf(c.userName) + c.phones).joinToString("\n")
            is UnfamiliarInfo -> c.number
            else -> ""
        }
        return TextView(requireContext()).apply { this.text = text }
    }

    companion object {
        fun newInstance(contact: IContact) = UserInfoFragment().apply { this.contact = contact }
    }
}
