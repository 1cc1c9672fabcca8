package com.sellelor.contact.bean.db

/** Who a phone number belongs to, as last looked up (kept so calls show a name and avatar at once). */
data class PhoneRecord(
    val number: String,
    val avatar: String?,
    val name: String?,
    val shortNumber: String?,
    val type: String?,
    val backgroundColor: String?
)
