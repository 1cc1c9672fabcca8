/*
 * Holds one phone attendee's contact details; every field is optional and defaults to null.
 */
package com.sellelor.sdk.conf.data

data class PhoneAttend(
    val contactId: String? = null,
    val companyName: String? = null,
    val countryCode: String? = null,
    val email: String? = null,
    val name: String? = null,
    val orgName: String? = null,
    val phone: String? = null
)
