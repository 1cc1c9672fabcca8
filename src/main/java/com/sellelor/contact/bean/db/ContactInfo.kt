package com.sellelor.contact.bean.db

import com.sellelor.contact.bean.IContact

/** A person in the contacts: the enterprise directory's user (user_id > 0) or a phone number only. */
class ContactInfo(var user_id: Long) : IContact {
    var display_name: String = ""
    var mobile: String = ""
    var org_name: String? = null
    var email: String? = null
    var avatar: String? = null
    var pbxInfo: PbxInfo? = null
    /** The avatar picture on this device, once loaded. */
    var avatarPath: String? = null

    /** The same person: the same directory user, or for number-only contacts the same number. */
    fun sameAs(other: ContactInfo) = if (user_id > 0) user_id == other.user_id else other.user_id <= 0 && mobile == other.mobile
}
