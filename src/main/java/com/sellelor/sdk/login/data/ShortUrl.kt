/*
 * Holds three nullable URL strings, any of which may be absent.
 */
package com.sellelor.sdk.login.data

data class ShortUrl(val attendee_join_url:String?,val call_in_join_url:String?,val introduce_url:String?)
