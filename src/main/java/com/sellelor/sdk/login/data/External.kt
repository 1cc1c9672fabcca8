/*
 * Holds a mutable set of nullable account, billing and hardware-video values, any of which may be
 * absent; its one behaviour reads the IP list safely.
 */
package com.sellelor.sdk.login.data

data class External(
    var business_model: Int?,
    var apple_buy: Int?,
    var hardware_video_ip_list: List<String>?,
    var is_vip: Int?,
    var is_fee: Int?,
    var marketing_type: Int?,
    var marketing_info: MarketingInfo?,
    var contract_id: Int?,
    var conf_scale_pc: Int?,
    var conf_scale_pstn: Int?,
    var account_status: Int?,
    var status: Int?,
    var accountType: Int?,
    var accountType2: Int?,
    var accountCustomerType: Int?,
    var apprival: Int?,
    var apprivalCustomerCode: String?,
    var apprivalCustomerName: String?,
    var customerIntegration: Int?,
    var validationStatus: Int?,
    var customerIntegrationSystem: String?,
    var hardware_video_prefix: String?
) {
    fun getHardwareVideoIp(): String {
        // A null list or an empty list both yield an empty string, so callers always get a
        // non-null value.
        return this.hardware_video_ip_list?.firstOrNull() ?: ""
    }
}
