/*
 * Holds one conference attendee's contact, phone and organization details as an immutable value,
 * and Serializable lets the whole record be stored or passed as one object.
 */
package com.sellelor.sdk.bean

import java.io.Serializable

data class Attend(
    val cityCode: String,
    val companyName: String,
    val contactId: String,
    val countryCode: String,
    val displayName: String,
    val mobileNumber: String,
    val officePhone: String,
    val orgName: String,
    val phoneEmail: String,
    val phoneName: String,
    val productStatus: Int,
    val status: String,
    val user: String,
    val userType: Int
) : Serializable
