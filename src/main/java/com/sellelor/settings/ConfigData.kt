package com.sellelor.settings

/** The user's settings on the settings server: groups of items, each item's value in v. */
data class ConfigData(
    val common: Common? = null,
    val conferenceset: ConferenceSet? = null,
    val phoneset: PhoneSet? = null
) {
    data class Item(val v: String? = null)
    data class Common(val theme: Item? = null)
    data class ConferenceSet(val pContacts: Item? = null)
    data class PhoneSet(val phone: Item? = null)
}
