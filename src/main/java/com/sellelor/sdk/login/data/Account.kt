/*
 * Holds an account's config, login, profile and URL data, each field volatile so writes are
 * visible across threads.
 */
package com.sellelor.sdk.login.data

data class Account(
    @Volatile
    var config: Config?,
    @Volatile
    var login: Login?,
    @Volatile
    var profile: Profile?,
    @Volatile
    var shortUrl: ShortUrl?,
    @Volatile
    var serverUrls: ServerUrls?,
    @Volatile
    var wechat: WeChatInfo?,
    @Volatile
    var lookUpData: String?
){
    fun enableContacts(): Boolean {
        // A null profile counts as not type "2"; a null config or site settings gives false.
        return profile?.accountCustomerType != "2" && config?.site_settings?.showContacts == 1
    }
}
