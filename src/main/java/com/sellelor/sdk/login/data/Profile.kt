/*
 * Holds one user's profile as a flat record of mutable, nullable properties, with no behaviour
 * beyond what a Kotlin data class generates.
 */
package com.sellelor.sdk.login.data

/**
 * None of the fifty constructor parameters has a default, so every caller must pass all of them,
 * using null for absent values. The generated componentN, copy and toString functions follow this
 * parameter order, so reordering or inserting properties changes destructuring results and breaks
 * positional constructor calls.
 */
data class Profile(
        var avatar: String?,
        var billing_code: String?,
        var card_version: Long?,
        var city_code: String?,
        var cloud_meeting_type: Int?,
        var country_code: String?,
        var customer_code: String?,
        var customer_name: String?,
        var department: String?,
        var deployment: Int?,
        var display_name: String?,
        var email: String?,
        var first_name: String?,
        var fix_tel: String?,
        var has_used_app: Boolean?,
        var is_ldap: Int?,
        var is_seegle: Int?,
        var last_name: String?,
        var middle_name: String?,
        var mobile: String?,
        var name_pinyin: String?,
        var office: String?,
        var open_product_status: Int?,
        var org_ids: String?,
        var pbx_code: String?,
        var pcode1: String?,
        var pcode2: String?,
        var personal_sign: String?,
        var position: String?,
        var product_status: Int?,
        var status: Int?,
        var sex: Int?,
        var site_id: Int?,
        var site_url: String?,
        var summit: String?,
        var user_account: String?,
        var user_id: Int?,
        var invitation_code: String?,
        var modifiable: Array<String>?,
        var visible: Array<String>?,
        var password: String?,
        var accountCustomerType: String?,
        var apprivalCustomerCode: String?,
        var apprivalCustomerName: String?,
        var accountType: Int?,
        var accountType2: Int?,
        var apprival: Int?,
        var validationStatus: Int?,
        var customerIntegration: Int?,
        var customerIntegrationSystem: String?
)
